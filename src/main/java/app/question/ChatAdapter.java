/*
 * Renders a question's conversation in a RecyclerView with three kinds of row: text the user sent,
 * an image the user sent, and a reply from the service side. getItemViewType classifies each
 * OMChatBean, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it by checking the holder's class. The adapter reads the list it was given directly, so
 * rows added to that list show only after a notify call.
 */
package app.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import app.res.IdRes;
import app.res.LayoutIds;

import com.meltatec.sdk.bean.OMChatBean;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; only USER_MESSAGE and USER_IMAGE are compared
     * by value, and any other code gets the service layout.
     */
    private static final int USER_MESSAGE = 0;
    private static final int SERVICE_MESSAGE = 1;
    private static final int USER_IMAGE = 2;

    /**
     * Kept by reference, not copied; positions index straight into it.
     */
    public List<OMChatBean> items;

    public ChatAdapter(List<OMChatBean> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        if (viewType == USER_MESSAGE) {
            v = inflater.inflate(LayoutIds.m_view_my_question_info_user_list_item, parent, false);
            return new UserMessageHolder(v);
        } else if (USER_IMAGE == viewType) {
            v = inflater.inflate(LayoutIds.m_view_my_question_info_user_image_list_item, parent, false);
            return new ImageMessageHolder(v);
        } else {
            // The fallback branch, which SERVICE_MESSAGE reaches.
            v = inflater.inflate(LayoutIds.m_view_my_question_info_system_list_item, parent, false);
            return new SystemMessageHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OMChatBean chatItem = items.get(position);
        if (holder instanceof UserMessageHolder) {
            UserMessageHolder userMessageHolder = (UserMessageHolder) holder;
            userMessageHolder.messageText.setText(chatItem.getMessage());
        } else if (holder instanceof ImageMessageHolder) {
            ImageMessageHolder userImageHolder = (ImageMessageHolder) holder;
            // Same precedence as getItemViewType: a remote pic wins over a local imageUri. A user
            // row where both are null is typed USER_MESSAGE, so it never reaches this holder.
            if (chatItem.getPic() != null) {
                Glide.with(userImageHolder.itemView.getContext()).load(chatItem.getPic()).into(userImageHolder.imageView);
            } else if (chatItem.getImageUri() != null) {
                Glide.with(userImageHolder.itemView.getContext()).load(chatItem.getImageUri()).into(userImageHolder.imageView);
            }
        } else {
            SystemMessageHolder serverMessageHolder = (SystemMessageHolder) holder;
            serverMessageHolder.messageText.setText(chatItem.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        OMChatBean chatItem = items.get(position);
        // Example: userType 0 with a pic gives USER_IMAGE, userType 0 with only text gives
        // USER_MESSAGE, and userType 1 gives SERVICE_MESSAGE whatever pictures it carries.
        if (chatItem.getUserType() == 0) {
            if (chatItem.getPic() != null) {
                return USER_IMAGE;
            } else if (chatItem.getImageUri() != null) {
                return USER_IMAGE;
            } else {
                return USER_MESSAGE;
            }
        } else {
            return SERVICE_MESSAGE;
        }
    }


    public static class UserMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageText;

        public UserMessageHolder(View v) {
            super(v);
            // The user and system layouts both use the question_message_text ID, so these two
            // holders differ only in the layout they are given.
            messageText = v.findViewById(IdRes.question_message_text);
        }
    }

    public static class SystemMessageHolder extends RecyclerView.ViewHolder {
        public TextView messageText;

        public SystemMessageHolder(View v) {
            super(v);
            messageText = v.findViewById(IdRes.question_message_text);
        }
    }

    public static class ImageMessageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageMessageHolder(View v) {
            super(v);
            imageView = v.findViewById(IdRes.question_image);
        }
    }
}
