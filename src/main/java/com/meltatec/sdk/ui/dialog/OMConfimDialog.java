/*
 * Shows a centered confirmation popup with a title, scrollable content and one or two buttons. The
 * constructors store the texts, listeners and HTML flag. onCreate() later binds them to the views
 * of the m_dialog_confim layout, so changes made to these fields after the popup is created are
 * not shown. Content is rendered as HTML only when the flag is set, and the cancel button appears
 * only when a cancel text was given.
 */
package com.meltatec.sdk.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import app.res.IdRes;
import app.res.LayoutIds;

public class OMConfimDialog extends CenterPopupView {
   public TextView titleView;
   public TextView contentView;
   public TextView cancelButton;
   public TextView confirmButton;

   public String content;
   public String title;
   public String cancelText, confirmText;
   public ConfirmListener confirmListener;
   public CancelListener cancelListener;
   public boolean isHtmlContent = false;

   /**
    * Constructors without a cancelText leave it null, which makes onCreate() hide the cancel button.
    */
   public OMConfimDialog(Context context, String title, String content, String confirmText, ConfirmListener confirmListener) {
      super(context);
      this.title = title;
      this.content = content;
      this.cancelText = null;
      this.confirmText = confirmText;
      this.confirmListener = confirmListener;
      this.cancelListener = null;
   }
   /**
    * Works like the one-button constructor but also lets the content be parsed as HTML.
    */
   public OMConfimDialog(Context context, String title, String content, String confirmText, ConfirmListener confirmListener, boolean isHtmlContent) {
      super(context);
      this.title = title;
      this.content = content;
      this.cancelText = null;
      this.confirmText = confirmText;
      this.confirmListener = confirmListener;
      this.cancelListener = null;
      this.isHtmlContent = isHtmlContent;
   }

   /**
    * Two-button form: a non-null cancelText makes the cancel button visible with that label, and
    * cancelListener may be null.
    */
   public OMConfimDialog(Context context,  String title, String content, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener) {
      super(context);
      this.title = title;
      this.content = content;
      this.cancelText = cancelText;
      this.confirmText = confirmText;
      this.confirmListener = confirmListener;
      this.cancelListener = cancelListener;
   }
   public OMConfimDialog(Context context,  String title, String content, String confirmText, String cancelText, ConfirmListener confirmListener, CancelListener cancelListener, boolean isHtmlContent) {
      super(context);
      this.title = title;
      this.content = content;
      this.cancelText = cancelText;
      this.confirmText = confirmText;
      this.confirmListener = confirmListener;
      this.cancelListener = cancelListener;
      this.isHtmlContent = isHtmlContent;
   }

   /**
    * Supplies the layout that CenterPopupView inflates. onCreate() looks up the title, content and
    * both button ids in it, so the layout must contain all four.
    */
   @Override
   public int getImplLayoutId() {
      return LayoutIds.m_dialog_confim;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      titleView = findViewById(IdRes.tv_title);
      contentView = findViewById(IdRes.tv_content);
      cancelButton = findViewById(IdRes.tv_cancel);
      confirmButton = findViewById(IdRes.tv_confirm);

      titleView.setText(title);
      // With isHtmlContent set, markup such as <b> becomes styled text; otherwise the tags are
      // shown literally.
      if (isHtmlContent) {
         contentView.setText(Html.fromHtml(content));
      } else {
         contentView.setText(content);
      }
      // Makes the content scroll by touch when the text is larger than the view's bounds set in
      // the layout.
      contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

      // Visibility is set in both branches, so the layout's default visibility for the cancel
      // button does not matter.
      if (cancelText == null) {
         cancelButton.setVisibility(View.GONE);
      } else {
         cancelButton.setText(cancelText);
         cancelButton.setVisibility(View.VISIBLE);
      }
      confirmButton.setText(confirmText);

      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Both buttons call dismiss() first and then their listener. A null listener only skips the
            // callback.
            OMConfimDialog.this.dismiss();
            if (cancelListener != null) {
               cancelListener.onCancle();
            }
         }
      });

      confirmButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            OMConfimDialog.this.dismiss();
            if (confirmListener != null) {
               confirmListener.onConfirm();
            }
         }
      });
   }

   /**
    * Nothing extra happens when the popup is shown; all setup is done in onCreate().
    */
   @Override
   public void onShow() {
   }

   /**
    * 取消按钮回调
    */
   public interface CancelListener { void onCancle(); }

   /**
    * 确定按钮回调
    */
   public interface ConfirmListener { void onConfirm(); }
}
