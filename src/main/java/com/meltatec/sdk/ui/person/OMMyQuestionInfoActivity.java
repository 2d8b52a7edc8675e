/*
 * Shows one support question as a chat and lets the user add text or image messages to it.
 * onCreate reads the question id from the intent, binds the list to a RecyclerView and asks the
 * server for the history through requestMessageList; scheduleListRefresh is the entry point that
 * hands fetched results to a ChatListUpdater. A typed message, or a picked image after Luban has
 * processed it, is first appended locally through addMessage, then uploaded through postMessage,
 * then scrolled into view. The activity and its ChatAdapter share the same list object, so every
 * change to the list has to be followed by an adapter notification.
 */
package com.meltatec.sdk.ui.person;

import app.sign.CommonResultCallback;
import app.sign.QuestionInfoListDataCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.question.ChatAdapter;
import app.question.ChatListUpdater;
import app.question.MyQuestionInfoCallback;
import app.analytics.event.SdkHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.sdk.bean.OMChatBean;
import com.meltatec.sdk.utils.KeybordUtils;
import com.meltatec.sdk.utils.RealPathFromUriUtils;

import app.util.ParamUtils;
import app.executor.TaskExecutor;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OMMyQuestionInfoActivity extends BaseSdkActivity implements View.OnClickListener {
    public RecyclerView recyclerview;
    public ChatAdapter adapter;
    /**
     * The adapter is built over this same instance, so it must be mutated in place and never
     * reassigned.
     */
    public List<OMChatBean> list = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public LinearLayout backLayout;
    public LinearLayout sendMessageLayout;
    public EditText messageEdittext;
    /**
     * Stays 0 when the launching intent has no "question_id" extra, and is sent as-is in both the
     * history and post requests.
     */
    public int questionId = 0;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public LinearLayout sendImageLayout;

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.m_activity_my_question_info_list);
        recyclerview = findViewById(IdRes.recyclerview);
        progressBar = findViewById(IdRes.progress_bar);
        backLayout = findViewById(IdRes.back_layout);
        contentLayout = findViewById(IdRes.content_layout);
        sendMessageLayout = findViewById(IdRes.send_message_layout);
        messageEdittext = findViewById(IdRes.message_edittext);
        sendImageLayout = findViewById(IdRes.send_image_layout);
        backLayout.setOnClickListener(this);
        sendMessageLayout.setOnClickListener(this);
        sendImageLayout.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new ChatAdapter(list);
        recyclerview.setAdapter(adapter);
        // The spinner shows and the content stays hidden while the history request started below
        // is pending.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        questionId = getIntent().getIntExtra("question_id", 0);
        requestMessageList();
    }


    /**
     * 将图片追加到列表并上传
     */
    public static void appendImageMessage(OMMyQuestionInfoActivity activity, Uri imageUri, File sendFile) {
        // The local bubble shows the picked uri, while the upload sends the processed file under
        // the text "image". The bubble is added before posting, so it appears whatever the upload
        // outcome is.
        activity.addMessage("image", imageUri);
        activity.postMessage("image", sendFile);
        activity.scrollToLatest();
    }

    public final void addMessage(String msg, Uri imageUri) {
        OMChatBean chatBean = new OMChatBean();
        chatBean.setMessage(msg);
        // User type 0 marks the bubble as one the user sent; nothing here ever adds a bubble of
        // another type.
        chatBean.setUserType(0);
        chatBean.setImageUri(imageUri);
        list.add(chatBean);
        // Notifies only the appended position, which is size - 1 after the add; the list must not
        // be changed elsewhere without a matching notification.
        adapter.notifyItemInserted(list.size() - 1);
    }

    /**
     * The request code that onActivityResult matches to recognise a returning image picker.
     */
    private static final int GALLERY_IMAGE = 11101;

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.back_layout) {
            onBackPressed();
        } else if (v.getId() == IdRes.send_message_layout) {
            String message = ParamUtils.getText(messageEdittext);
            // An empty input shows a tip, and nothing is added or sent.
            if (TextUtils.isEmpty(message)) {
                SdkHelper.showToast(getString(StringIds.m_feedback_submit_question_tip3));
                return;
            }
            KeybordUtils.hideSoftInput(this);
            // The input is cleared after the local add but before posting, and postMessage takes
            // the string captured earlier, so clearing does not affect what is sent.
            addMessage(message, null);
            messageEdittext.setText("");
            postMessage(message, null);
            scrollToLatest();
        } else if (v.getId() == IdRes.send_image_layout) {
            // With the permission granted, the system document picker opens for images. If a
            // rationale should be shown, only a toast appears. Otherwise a permission request with
            // code 100 is made, and the picker does not open on this tap.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_IMAGE);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                SdkHelper.showToast(getString(StringIds.m_feedback_submit_question_request_permission));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    /**
     * 获取客服聊天记录列表
     */
    private void requestMessageList() {
        SdkApiClient client = SdkApiClient.getInstance();
        MyQuestionInfoCallback callback = new MyQuestionInfoCallback(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("question_id", String.valueOf(questionId));
        // Signs a map holding only question_id and passes the result through
        // QuestionInfoListDataCallback to a MyQuestionInfoCallback that holds this activity.
        client.request("/sdk/auth/question/get_question_ask_list", client.signer.signParams(map), client.signer.buildHeaders(), new QuestionInfoListDataCallback(callback));
    }


    /**
     * 提交文字消息或图片
     */
    public final void postMessage(String message, File imageFile) {
        SdkApiClient client = SdkApiClient.getInstance();
        QuestionPostCallback callback = new QuestionPostCallback();
        HashMap<String, String> map = new HashMap<>();
        // A text message carries its text here and leaves the file map empty. An image message
        // carries the literal "image" and one "pic" file part.
        map.put("message", message);
        map.put("question_id", String.valueOf(questionId));
        // IdentityHashMap with a distinct key instance per file part
        IdentityHashMap<String, File> files = new IdentityHashMap<>();
        if (imageFile != null) {
            files.put(new String("pic"), imageFile);
        }
        // QuestionPostCallback ignores both outcomes, so the local bubble added earlier stays even
        // if this upload fails.
        client.httpClient.postMultipart("/sdk/auth/question/push_question_ask", client.signer.signParams(map), client.signer.buildHeaders(), files, new CommonResultCallback(callback));
    }

    public static void scheduleListRefresh(OMMyQuestionInfoActivity activity, List<OMChatBean> results) {
        // Does not change the list directly; it posts a ChatListUpdater built from the activity
        // and the results to the handler of TaskExecutor's mainThreadExecutor, which runs it
        // later.
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new ChatListUpdater(activity, results));
    }

    public final void scrollToLatest() {
        // Both callers in this class append first, so list.size() - 1 is the new last item.
        recyclerview.scrollToPosition(list.size() - 1);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, or a null intent, ends here without adding anything.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_IMAGE) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Luban loads a file path, so the picked content uri is turned into a path
                    // first; the uri itself is kept for display.
                    String path = RealPathFromUriUtils.getRealPathFromUri(this, uri);
                    // ignoreBy(100) passes files under 100 KB through without compressing them,
                    // output goes to the app cache directory, and NonGifFilter keeps GIFs and
                    // empty paths from being compressed.
                    Luban.with(this).load(path).ignoreBy(100).setTargetDir(getCacheDir().getPath())
                            .filter(new NonGifFilter())
                            .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Only this callback adds and uploads the image: the picked uri is
                            // shown in the list, and the produced file is sent. The other two
                            // callbacks leave the chat unchanged, so a failure shows nothing.
                            OMMyQuestionInfoActivity.appendImageMessage(OMMyQuestionInfoActivity.this, uri, file);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                    }).launch();
                }
            }
        }

    }
}
