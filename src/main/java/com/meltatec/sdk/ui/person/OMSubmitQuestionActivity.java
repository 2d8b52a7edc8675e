/*
 * Builds a feedback form: the user picks one of three question types, enters an email and a
 * message, and may attach an image picked from the device. onCreate fills questionTypes and posts
 * setup tasks to the main-thread handler. onClick validates the fields and sends a multipart
 * request whose result is routed to showSubmitSuccess or showSubmitFailure. Picking an image goes
 * through a storage permission check (request code 100), a document picker (request code 11101)
 * and Luban compression. The compressed file lands in selectedImageFile, which the next submit
 * reads.
 */
package com.meltatec.sdk.ui.person;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sign.CommonBeanCallback;
import app.sign.SdkApiClient;
import app.input.BaseSdkActivity;
import app.question.QuestionTypeSetupRunnable;
import app.question.ResetSubmitViewTask;
import app.question.ShowSubmitProgressRunnable;
import app.question.SubmitFailTask;
import app.question.SubmitSuccessTask;
import app.analytics.event.SdkHelper;

import com.meltatec.sdk.bean.OMQuestionTypeBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.utils.KeybordUtils;
import com.meltatec.sdk.utils.RealPathFromUriUtils;
import com.meltatec.sdk.utils.RegexUtils;

import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringIds;
import sdk.log.Logger;
import app.executor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OMSubmitQuestionActivity extends BaseSdkActivity implements View.OnClickListener {

    public EditText messageEdit, emailEdit;
    public Spinner questionSpinner;
    public LinearLayout backLayout,defaultImageLayout;
    public Button submitButton;
    public ProgressBar progressBar;
    public ScrollView contentScroll;
    public FrameLayout selectImageLayout, closeImageLayout;
    public ImageView selectedImageView;
    /**
     * Built in onCreate as three fixed entries with ids 1, 2 and 3. The spinner names are copied
     * from it in the same order, so a spinner position indexes this list.
     */
    public List<OMQuestionTypeBean.DataBean> questionTypes;
    /**
     * Index into questionTypes, read at submit time. Starting at 0 means a submit without any
     * change sends type id 1.
     */
    public int selectedTypeIndex = 0;
    /**
     * Compressed image to attach as pic. It is set by the compress listener, cleared by the close
     * button or a compression error, and read once per submit.
     */
    public File selectedImageFile;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.m_activity_submit_question);
        submitButton = findViewById(IdRes.submit_button);
        progressBar = findViewById(IdRes.progress_bar);
        contentScroll = findViewById(IdRes.submit_content_layout);
        questionSpinner = findViewById(IdRes.question_spinner);
        selectImageLayout = findViewById(IdRes.select_image_layout);
        selectedImageView = findViewById(IdRes.select_image);
        defaultImageLayout = findViewById(IdRes.default_image_layout);
        closeImageLayout = findViewById(IdRes.close_image_layout);
        messageEdit=findViewById(IdRes.message_edittext);
        emailEdit=findViewById(IdRes.email_edittext);
        backLayout = findViewById(IdRes.back_layout);
        //设置点击事件
        closeImageLayout.setOnClickListener(this);
        defaultImageLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The main-thread handler runs posted tasks in order, so this progress task, the spinner
        // setup and the view reset run one after another once onCreate has returned.
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new ShowSubmitProgressRunnable(this));
        // The three question types are built locally with ids 1 to 3, and each name comes from
        // string resources.
        OMQuestionTypeBean.DataBean gameType=new OMQuestionTypeBean.DataBean();
        gameType.setId(1);
        gameType.setType_name(getString(StringIds.m_feedback_game_question));

        OMQuestionTypeBean.DataBean payType=new OMQuestionTypeBean.DataBean();
        payType.setId(2);
        payType.setType_name(getString(StringIds.m_feedback_pay_question));

        OMQuestionTypeBean.DataBean accountType=new OMQuestionTypeBean.DataBean();
        accountType.setId(3);
        accountType.setType_name(getString(StringIds.m_feedback_account_question));
        List<OMQuestionTypeBean.DataBean> typeList = new ArrayList<>();
        typeList.add(gameType);
        typeList.add(payType);
        typeList.add(accountType);
        questionTypes = typeList;
        // Names are copied out in list order, so spinner position i matches questionTypes index i.
        ArrayList<String> spinnerDataList = new ArrayList<>();
        for (OMQuestionTypeBean.DataBean type : questionTypes) {
            Logger.info("dataBean.getType_name():"+type.getType_name());
            spinnerDataList.add(type.getType_name());
        }
        Logger.info("spinnerDataList.size():"+spinnerDataList.size());
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new QuestionTypeSetupRunnable(this, spinnerDataList));

        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new ResetSubmitViewTask(this));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == IdRes.submit_button) {
            // The type is read before validation. For example, with selectedTypeIndex 1 this sends
            // type_id 2.
            int typeId = questionTypes.get(selectedTypeIndex).getId();
            String email = emailEdit.getText().toString();
            String message = messageEdit.getText().toString();
            // Email is checked before the message, so with both fields empty only the email tip
            // appears. An invalid address is also wiped from the field.
            if (TextUtils.isEmpty(email) || !RegexUtils.checkEmail(email)) {
                SdkHelper.showToast(getString(StringIds.m_feedback_submit_question_tip2));
                emailEdit.setText("");
                return;
            }
            if (TextUtils.isEmpty(message)) {
                SdkHelper.showToast(getString(StringIds.m_feedback_submit_question_tip1));
                return;
            }
            KeybordUtils.hideSoftInput(this);
            // A disabled button does not fire onClick, so repeated taps cannot send the same
            // question again while this one is pending.
            submitButton.setEnabled(false);
            TaskExecutor.getInstance().mainThreadExecutor.handler.post(new ShowSubmitProgressRunnable(this));
            //提交问题接口
            SdkApiClient apiClient = SdkApiClient.getInstance();
            // Copied into a local so that a later close or new pick does not change which file
            // this request uploads.
            File imageFile = selectedImageFile;
            OMHttpResponseCallback callback = new OMHttpResponseCallback() {
                @Override
                public void onFail(int code, String errorMsg) {
                    showSubmitFailure(OMSubmitQuestionActivity.this);
                }

                @Override
                public void onSuccess(Object data) {
                    showSubmitSuccess(OMSubmitQuestionActivity.this);
                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("message", message);
            params.put("type_id", String.valueOf(typeId));
            // The phone_number parameter carries the validated email address.
            params.put("phone_number", email);
            // IdentityHashMap 允许以不同的 String 实例作为同名的文件键
            IdentityHashMap<String, File> files = new IdentityHashMap<>();
            // With no picture chosen, the file map passed below stays empty.
            if (imageFile != null) {
                files.put(new String("pic"), imageFile);
            }
            apiClient.httpClient.postMultipart("/sdk/auth/question/push_question", apiClient.signer.signParams(params), apiClient.signer.buildHeaders(), files, new CommonBeanCallback(callback));
        } else if(view.getId()==IdRes.default_image_layout){
            // Picking needs READ_EXTERNAL_STORAGE. When it is missing, either a rationale toast
            // shows or a request with code 100 is made, and the answer arrives in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(OMSubmitQuestionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(OMSubmitQuestionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // 显示rationale
                    SdkHelper.showToast(getString(StringIds.m_feedback_submit_question_request_permission));
                } else {
                    ActivityCompat.requestPermissions(OMSubmitQuestionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                }
            }else{
                // 获取其相册路径
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // 设置文件浏览器的分类为可打开
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Request code 11101 is what onActivityResult checks before handling the picked
                // image.
                startActivityForResult(intent, 11101);
            }
        } else if(view.getId()==IdRes.back_layout){
            finish();
        } else if(view.getId()==IdRes.close_image_layout){
            // Dropping the file here means the next submit sends no pic entry.
            selectedImageFile=null;
            selectImageLayout.setVisibility(View.GONE);
            defaultImageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * Both result handlers post a task to the main-thread handler, so the view changes in those
     * tasks run on the main thread whichever thread the HTTP callback used.
     */
    public static void showSubmitSuccess(OMSubmitQuestionActivity submitActivity) {
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new SubmitSuccessTask(submitActivity));
    }

    public static void showSubmitFailure(OMSubmitQuestionActivity submitActivity) {
        TaskExecutor.getInstance().mainThreadExecutor.handler.post(new SubmitFailTask(submitActivity));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in onClick. On grant the same image picker opens
        // directly, so the user does not have to tap again.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // 设置文件浏览器的分类为可打开
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 11101);
            }else{
                SdkHelper.showToast(getString(StringIds.m_feedback_submit_question_request_permission));
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with code 11101 and a non-null intent is handled. A cancelled
        // pick leaves the current image and file as they were.
        if(resultCode==RESULT_OK&&requestCode==11101&&data!=null){
            //获取图片
            Uri uriImage=data.getData();
            // The picked URI is turned into a file path, because Luban is loaded with a path.
            String path = RealPathFromUriUtils.getRealPathFromUri(this,uriImage );
            String targetDir = this.getCacheDir().getPath(); // 上传的
            // Luban writes into the cache dir. GifExcludingFilter keeps GIFs out of compression,
            // and ignoreBy(100) skips small files (Luban counts this in KB). In those cases the
            // source file itself reaches onSuccess.
            Luban.with(OMSubmitQuestionActivity.this).load(path).ignoreBy(100).setTargetDir(targetDir)
                    .filter(new GifExcludingFilter())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File compressedFile) {
                            // Only here does a picked image become uploadable. Until this runs,
                            // selectedImageFile keeps its previous value.
                            selectedImageFile=compressedFile;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // No file to send: the preview goes, as when it is closed.
                            selectedImageFile=null;
                            selectImageLayout.setVisibility(View.GONE);
                            defaultImageLayout.setVisibility(View.VISIBLE);
                        }
                    }).launch();
            //设置图片
            selectedImageView.setImageURI(uriImage);
            defaultImageLayout.setVisibility(View.GONE);
            selectImageLayout.setVisibility(View.VISIBLE);

        }
    }
}
