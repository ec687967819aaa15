/*
 * Static builders for the file screens' modal dialogs: rename, delete confirmation, call or SMS a
 * contact, preview confirmation, description, a brief auto-closing notice, and password entry.
 * Each dialog inflates its own layout into a titleless AlertDialog with a transparent theme, wires
 * its buttons, and shows it. Results go back through callbacks or listeners the caller passes in;
 * the dialogs keep no state between calls. The two password dialogs check input against the
 * resource's stored hash as soon as the full length is typed, so they have no confirm button.
 */
package cn.brinevio.oa.app.paperscenter.papersmenu;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.UserInfo;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;
import cn.brinevio.oa.app.paperscenter.ResourceListAdapter;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.token.KeyboardHelper;
import cn.brinevio.oa.app.paperscenter.token.ToastUtil;
import cn.brinevio.oa.app.utils.ToastUtils;

import io.teldalio.common.utils.MD5Utils;

public class ResourceDialogs {
	/**
	 * Pre-fills the name without its extension and calls back with the new trimmed name only when
	 * it is non-empty, at most 20 characters and different from the pre-filled value.
	 */
	public static void showRenameDialog( final Context context, Resource resource, final ResourceListAdapter.RenameCallback callback ) {
		View confrimView = LayoutInflater.from(context).inflate(R.layout.file_rename_dialog, null);
		final EditText fileName = (EditText) confrimView.findViewById(R.id.file_name);
		Button cancle = (Button) confrimView.findViewById(R.id.cancle_btn);
		Button ok = (Button) confrimView.findViewById(R.id.confirm_btn);
		String title = "";
		// When the name has a dot, everything from the last dot on is removed and the rest is
		// lowercased: "Report.PDF" gives "report" and "a.b.c" gives "a.b". A name without a dot is
		// kept exactly as it is.
		if(resource.getResName().indexOf(".") != -1) {
			title = resource.getResName().substring(0,resource.getResName().lastIndexOf(".")).toLowerCase();
		} else {
			title = resource.getResName();
		}
		fileName.setText(title);
		// The cursor is placed at the end of the pre-filled text.
		fileName.setSelection(title.length());
		// Captured in a final local so the click handler can compare against it.
		final String originTitle = title;
		fileName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This only warns once the text exceeds 20 characters; typing is not blocked, and
				// the confirm button enforces the limit.
				if(s.length()>20) {
					ToastUtil.show(context.getString(R.string.file_name_limit));
				}
				
			}
		});
		Builder dialogBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog dialog = dialogBuilder.create();
		// requestWindowFeature must come before the dialog's content is created, so it is called
		// before setView and show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(confrimView);
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each check uses the trimmed text, so "  " counts as empty and "ab " counts as
				// the same name as "ab".
				if(!fileName.getText().toString().trim().isEmpty()) {
					if(fileName.getText().toString().trim().length()>20) {
						ToastUtils.showToast(context.getString(R.string.file_name_limit));
					}else {
						// An unchanged name skips the callback and still shows the success notice.
						if(fileName.getText().toString().trim().equals(originTitle)) {
							dialog.dismiss();
							showFavoriteDialog(context,context.getResources().getString(R.string.resouce_rename_sucess));
						} else {
							KeyboardHelper.hideSoftKeyboard(context,fileName);
							callback.onTextConfirmed(fileName.getText().toString().trim());
							dialog.dismiss();
						}
					}
				}else {
					ToastUtils.showToast(context.getString(R.string.file_name_empty));
				}
				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Chooses the message from size: a count above 1 is formatted into the plural string, and
	 * anything else, including 0, uses the single-file message.
	 */
	public static void showDeleteDialog( final Context context, int size, View.OnClickListener listener ) {
		View deleteView = LayoutInflater.from(context).inflate(R.layout.file_delete_dialog, null);
		TextView previewTv = (TextView) deleteView.findViewById(R.id.preview_tv);
		if(size > 1) {
			previewTv.setText(String.format(context.getResources().getString(
					R.string.delete_more_file), size));
		} else {
			previewTv.setText(String.format(context.getResources().getString(R.string.delete_file)));
		}
		Button cancle = (Button) deleteView.findViewById(R.id.cancle_btn);
		Button ok = (Button) deleteView.findViewById(R.id.confirm_btn);
		Builder deleteBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog dialog = deleteBuilder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(deleteView);
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before the dialog closes and receives the confirm button as
				// its view.
				listener.onClick(v);
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Offers two actions, call or SMS, both to the user's phone number; tapping outside cancels.
	 */
	public static void showContactDialog(
			final Context context,
			final UserInfo userInfo) {
		View selectContactsView = LayoutInflater.from(context).inflate(R.layout.select_contacts_dialog, null);
		TextView message = (TextView)selectContactsView.findViewById(R.id.message);
		TextView telephone = (TextView)selectContactsView.findViewById(R.id.telephone);
		Builder selectBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog dialog = selectBuilder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setView(selectContactsView);
		
		
		telephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ContactActions.callPhone(context, userInfo.getPhone());
				dialog.dismiss();
			}
		});
		
		message.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ContactActions.sendSms(context, userInfo.getPhone());
				dialog.dismiss();
				
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * Formats filePath into the preview question; confirming runs the listener and then closes the
	 * dialog.
	 */
	public static void showPreviewDialog( final Context context, String filePath, View.OnClickListener listener ) {
		View previewView = LayoutInflater.from(context).inflate(R.layout.file_preview_dialog, null);
		TextView preview = (TextView) previewView.findViewById(R.id.preview_tv);
		preview.setText(String.format(context.getString(R.string.resouce_preview), filePath));
		Button cancle = (Button) previewView.findViewById(R.id.cancle_btn);
		Button ok = (Button) previewView.findViewById(R.id.confirm_btn);
		Builder previewBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog previewDialog = previewBuilder.create();
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setView(previewView);
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				previewDialog.dismiss();
				
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				previewDialog.dismiss();
				
			}
		});
		
		previewDialog.show();
	}
	
	/**
	 * Runs the listener exactly once however the dialog closes: through the button, by tapping
	 * outside or by another dismissal.
	 */
	public static void showDescriptionDialog( final Context context, String description, View.OnClickListener listener ) {
		View previewView = LayoutInflater.from(context).inflate(R.layout.file_description_dialog, null);
		TextView descriptionTv = (TextView) previewView.findViewById(R.id.description_tv);
		descriptionTv.setText(description);
		final Button ok = (Button) previewView.findViewById(R.id.confirm_btn);
		Builder previewBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog previewDialog = previewBuilder.create();
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setView(previewView);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				// The dismiss listener is removed first so that closing from the button does not
				// run the listener a second time.
				previewDialog.setOnDismissListener(null);
				previewDialog.dismiss();
				
			}
		});
		
		previewDialog.setCanceledOnTouchOutside(true);
		previewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Closing without the button still passes the confirm button to the listener, so
				// the listener cannot tell the two paths apart by the view it receives.
				listener.onClick(ok);
				
			}
		});
		
		previewDialog.show();
	}
	
	/**
	 * Shows the title text and closes itself after 1500 ms; tapping outside closes it sooner.
	 */
	public static void showFavoriteDialog( final Context context, String title ) {
		View previewView = LayoutInflater.from(context).inflate(R.layout.file_favorite_dialog, null);
		TextView previewTv = (TextView) previewView.findViewById(R.id.favorite_text);
		previewTv.setText(title);
		Builder previewBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog previewDialog = previewBuilder.create();
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setView(previewView);
		previewDialog.setCanceledOnTouchOutside(true);
		previewDialog.show();
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, normally the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				previewDialog.dismiss();
				
			}
		}, 1500);
		
	}
	
	/**
	 * Unlocks a protected resource: once the user types the full password, it is compared with the
	 * stored value and, on a match, callback receives the input view.
	 */
	public static void showPasswordDialog( final Context context, 
			final Resource resource,
			final Handler handler,
			final TextInputCallback callback ) {
		View previewView = LayoutInflater.from(context).inflate(R.layout.file_password_dialog, null);
		ImageView cancleIv = (ImageView) previewView.findViewById(R.id.close);
		final TextView promptTv = (TextView) previewView.findViewById(R.id.prompt_tv);
		final PasswordInputView passwordTv = (PasswordInputView) previewView.findViewById(R.id.password);
		Builder previewBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog previewDialog = previewBuilder.create();
		
		passwordTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Nothing happens until the text length reaches the view's fixed password length.
				if(passwordTv.getText().length() == passwordTv.getPasswordLength()) {
					// The typed text is MD5-hashed and compared with resource.getPassword(), so
					// the resource must hold the hash in the same string form MD5Utils produces.
					String password = MD5Utils.md5(passwordTv.getText().toString());
					if(password.equals(resource.getPassword())) {
						KeyboardHelper.hideSoftKeyboard(context,passwordTv);
						// The 300 ms delay lets the keyboard hide before the dialog closes and the
						// callback runs.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								previewDialog.dismiss();
								callback.onInput(passwordTv);
							}
						}, 300);
						
					}else {
						// On a mismatch the error prompt is shown and the field is cleared 300 ms
						// later, so the last digit is visible briefly before the field empties.
						promptTv.setText(R.string.doc_password_error);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								s.clear();
								
							}
						}, 300);
					}
					
				}
				
			}
		});
		
		cancleIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				previewDialog.dismiss();
				
			}
		});
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setView(previewView);
		// Only the close icon or a correct password can end the dialog; tapping outside does not.
		previewDialog.setCanceledOnTouchOutside(false);
		previewDialog.show();
	}
	
	/**
	 * Same password check as showPasswordDialog, plus delete and reset buttons shown only to
	 * privileged users.
	 */
	public static void showPasswordManageDialog( final Context context,
			UserInfo userInfo,
			final Resource resource,
			final Handler handler,
			final TextInputCallback callback,
			View.OnClickListener deleteListener,
			View.OnClickListener resetListener ) {
		View previewView = LayoutInflater.from(context).inflate(R.layout.file_password_dialog, null);
		LinearLayout operateLayout = (LinearLayout) previewView.findViewById(R.id.operate_layout);
		// The delete and reset buttons are shown when the user's external flag is 2 or the user is
		// the resource's uploader; otherwise they are hidden.
		if(userInfo.getExternalFlag() == 2 || resource.getUploaderId() == userInfo.getId()) {
			operateLayout.setVisibility(View.VISIBLE);
		} else {
			operateLayout.setVisibility(View.GONE);
		}
		ImageView cancleIv = (ImageView) previewView.findViewById(R.id.close);
		Button deleteBtn = (Button) previewView.findViewById(R.id.delete_password);
		Button resetBtn = (Button) previewView.findViewById(R.id.reset_password);
		final TextView promptTv = (TextView) previewView.findViewById(R.id.prompt_tv);
		final PasswordInputView passwordTv = (PasswordInputView) previewView.findViewById(R.id.password);
		Builder previewBuilder = new Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent ));
		final AlertDialog previewDialog = previewBuilder.create();
		
		passwordTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(passwordTv.getText().length() == passwordTv.getPasswordLength()) {
					String password = MD5Utils.md5(passwordTv.getText().toString());
					if(password.equals(resource.getPassword())) {
						KeyboardHelper.hideSoftKeyboard(context,passwordTv);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								previewDialog.dismiss();
								callback.onInput(passwordTv);
							}
						}, 300);
						
					}else {
						promptTv.setText(R.string.doc_password_error);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								s.clear();
								
							}
						}, 300);
					}
					
				}
				
			}
		});
		
		cancleIv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				previewDialog.dismiss();
				
			}
		});
		deleteBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so any dialog the listener
				// opens is not hidden by this one.
				previewDialog.dismiss();
				deleteListener.onClick(v);
				
			}
		});
		resetBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				previewDialog.dismiss();
				resetListener.onClick(v);
				
			}
		});
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setView(previewView);
		previewDialog.setCanceledOnTouchOutside(false);
		previewDialog.show();
	}
	
	
}
