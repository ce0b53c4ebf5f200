/*
 * Builds and shows the app's modal dialogs: each static method inflates a layout into a Dialog
 * styled with R.style.ThemeDialog, wires its buttons to a listener from CustomInterface supplied
 * by the caller, sizes the window and shows it. A button click hands the same Dialog to the
 * matching listener method, skips that call when the listener is null, and dismisses the dialog;
 * some handlers dismiss first and notify afterwards, others do the reverse. Several confirm
 * dialogs also store a don't-ask-again style choice through MyApplication's preference manager
 * before notifying. State shared with the rest of the app is read from static fields:
 * UtilConstants.connectableDevice and SplashActivity_purple.config_force_update.
 */
package com.multi.downloder.mobile.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.multi.downloder.mobile.MyApplication;
import com.multi.downloder.mobile.R;
import com.multi.downloder.mobile.activities.SplashActivity_purple;
import com.multi.downloder.mobile.utils.Config;
import com.multi.downloder.mobile.utils.UtilConstants;

/**
 * Holds only static factory methods with no fields; every call builds and shows a fresh Dialog, so
 * calling one twice puts two dialogs on screen.
 */
public class CustomDialogs {

    /**
     * Returns the shown dialog so the caller can dismiss it when its work ends; for the user, the
     * cancel button is the only way out, because back press and outside touches are turned off.
     */
    public static Dialog percentageProgressDialog(Context context, String dialogTitle, final CustomInterface.percentageProgressBarListener percentageProgressBarListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_percentage_progress);

        final ProgressBar progressBar = dialog.findViewById(R.id.percentage_progressBar);
        final TextView textDownloadingprogress = dialog.findViewById(R.id.text_progress_percentage);
        TextView dialog_btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView txtDialogTitle = dialog.findViewById(R.id.dialog_title);
        txtDialogTitle.setText(dialogTitle);

        // onDialogShown fires before show() and receives the bar and the percentage label, so the
        // caller drives all progress updates; nothing in this method ever changes them.
        if (percentageProgressBarListener != null) {
            percentageProgressBarListener.onDialogShown(dialog, progressBar, textDownloadingprogress);
        }

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is notified while the dialog is still showing, and the dialog then
                // closes whatever the listener did.
                if (percentageProgressBarListener != null) {
                    percentageProgressBarListener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        });

        // Fills the whole screen in both directions; every dialog here does the same except the
        // update-method chooser, which wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        return dialog;
    }

    /**
     * Yes and No each notify their listener method and then dismiss; the message text comes from
     * the layout itself. Nothing is returned, so the Dialog passed to the listener is the only
     * handle a caller gets.
     */
    public static void onDeclinePermissionDialog(Context context, final CustomInterface.permissionDeclineListener permissionDeclineListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_decline_permission);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionDeclineListener != null) {
                    permissionDeclineListener.onNo(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionDeclineListener != null) {
                    permissionDeclineListener.onYes(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Follows the same Yes/No flow as the permission dialog, but with a message that names the
     * item.
     */
    public static void onDeleteDialog(Context context, String dialogTitle, final CustomInterface.deleteListener deleteListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_delete);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        // Builds the prompt from dialogTitle: "song.mp3" gives "Are you sure want to delete
        // song.mp3 ?", and a null title is printed as the word "null".
        text_msg.setText("Are you sure want to delete " + dialogTitle + " ?");
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onNo(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteListener != null) {
                    deleteListener.onYes(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Shows filename in the prompt and offers a checkbox that turns off the prompt before
     * installs.
     */
    public static void onInstallDialog(Context context, String filename, final CustomInterface.installListener installListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_install);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        CheckBox checkbox_never_ask = dialog.findViewById(R.id.checkbox_never_ask);

        text_msg.setText("Do you want to install " + filename + " ?");

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (installListener != null) {
                    installListener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox only counts on Install: ticking it and pressing Install writes
                // setAskBeforeInstall(false) before onInstall runs, while ticking it and pressing
                // No stores nothing. This dialog only ever writes false.
                if (checkbox_never_ask.isChecked()) {
                    MyApplication.getInstance().getPrefManager().setAskBeforeInstall(false);
                }
                if (installListener != null) {
                    installListener.onInstall(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * The text is fixed HTML rendered through Html.fromHtml.
     */
    public static void onInstructionDialog(Context context, final CustomInterface.instructionListener instructionListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        // With cancelling off, Got it is the only way to close this dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_instruction);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_got_it = dialog.findViewById(R.id.btn_got_it);
        CheckBox checkbox_never_ask = dialog.findViewById(R.id.checkbox_never_ask);

        text_msg.setText(Html.fromHtml(Config.INSTRUCTION_TEXT));

        btn_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ticked box stores setShowInstructionDialog(false) before onGotIt runs; an
                // unticked box leaves the stored setting as it was and never writes true.
                if (checkbox_never_ask.isChecked()) {
                    MyApplication.getInstance().getPrefManager().setShowInstructionDialog(false);
                }
                if (instructionListener != null) {
                    instructionListener.onGotIt(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Confirm dialog whose Yes maps to onBrowserOpen and whose No maps to onCancel, with a
     * checkbox that makes Yes the stored choice.
     */
    public static void onBrowserDialog(Context context, final CustomInterface.openBrowserListener openBrowserListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_open_browser);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        CheckBox checkbox_open_browser = dialog.findViewById(R.id.checkbox_open_browser);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openBrowserListener != null) {
                    openBrowserListener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only Yes reads the checkbox: when it is ticked, setAlwaysOpenWebBrowser(true) is
                // stored before onBrowserOpen. No ignores the box, and nothing here ever stores
                // false.
                if (checkbox_open_browser.isChecked()) {
                    MyApplication.getInstance().getPrefManager().setAlwaysOpenWebBrowser(true);
                }
                if (openBrowserListener != null) {
                    openBrowserListener.onBrowserOpen(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Offers four exits, each notifying one listener method and then dismissing: from downloaded
     * files, from storage, disconnect, or cancel. file_name is shown as the title.
     */
    public static void onOptionDialogToSendFile(Context context, String file_name, final CustomInterface.optionToSendListener optionToSendListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_option_to_send);
        TextView text_title = dialog.findViewById(R.id.text_title);
        TextView text_connected_device = dialog.findViewById(R.id.text_connected_device);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView btn_disconnected = dialog.findViewById(R.id.btn_disconnected);
        LinearLayout linear_from_downloaded = dialog.findViewById(R.id.linear_from_downloaded);
        LinearLayout linear_from_storage = dialog.findViewById(R.id.linear_from_storage);

        text_title.setText(file_name);
        // Reads the shared static UtilConstants.connectableDevice. append keeps any text the
        // layout already holds and adds the device name after it, e.g. "Connected to : Living Room
        // TV"; with no device, the view keeps only the layout's text.
        if (UtilConstants.connectableDevice != null) {
            text_connected_device.append("Connected to : " + UtilConstants.connectableDevice.getDevice_name());
        }
        linear_from_downloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionToSendListener != null) {
                    optionToSendListener.onFromDownloadedFile(dialog);
                }
                dialog.dismiss();
            }
        });
        linear_from_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionToSendListener != null) {
                    optionToSendListener.onFromStorage(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_disconnected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionToSendListener != null) {
                    optionToSendListener.onDisconnect(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionToSendListener != null) {
                    optionToSendListener.onCancel(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * The dialog stays open until a valid Save or a Close.
     */
    public static void onAddFavouriteDialog(Context context, String name, String url, final CustomInterface.onAddFavouriteListener listener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_favourite);
        final EditText et_name = dialog.findViewById(R.id.et_name);
        final EditText et_url = dialog.findViewById(R.id.et_url);
        TextView btn_save = dialog.findViewById(R.id.btn_save);
        TextView btn_close = dialog.findViewById(R.id.btn_close);

        et_name.setText("");
        et_url.setText("http://");

        if (name != null) {
            et_name.setText(name);
        }
        if (url != null) {
            et_url.setText(url);
        }

        // Unlike most handlers here, Close dismisses before notifying onCancel.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) listener.onCancel(dialog);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are checked before deciding, so an empty name and a bad url show
                // both errors at once; any error leaves the dialog open and skips onSave.
                String name = et_name.getText().toString();
                String url = et_url.getText().toString();
                boolean cancel = false;

                if (TextUtils.isEmpty(name)) {
                    et_name.setError("Please enter a name.");
                    cancel = true;
                }
                if (TextUtils.isEmpty(url) || !url.contains("http") && !url.contains("https")) {
                    et_url.setError("Please enter a valid url.");
                    cancel = true;
                }

                // On success the raw, untrimmed field text goes to onSave after the dialog has
                // been dismissed.
                if (!cancel) {
                    dialog.dismiss();
                    if (listener != null) listener.onSave(dialog, name, url);
                }
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Returns null without showing anything when context is null, otherwise the shown dialog. Both
     * buttons dismiss before notifying, so the listener receives a dialog that is already closed.
     */
    public static Dialog onWifiDisConnectedDialog(Context context, final CustomInterface.onWifiDisconnectedListener onWifiDisconnectedListener) {
        if (context != null) {
            final Dialog mDialog = new Dialog(context, R.style.ThemeDialog);
            mDialog.setContentView(R.layout.dialog_wifi_disconnected);
            mDialog.setCancelable(false);
            final TextView dialog_turn_on_wifi = mDialog.findViewById(R.id.dialog_turn_on_wifi);
            final TextView dialog_cancel = mDialog.findViewById(R.id.dialog_cancel);
            final LinearLayout native_ad_container = mDialog.findViewById(R.id.native_ad_container);

            dialog_turn_on_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    if (onWifiDisconnectedListener != null) {
                        onWifiDisconnectedListener.onWifiTurnOn(mDialog);
                    }
                }
            });
            dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();

                    if (onWifiDisconnectedListener != null) {
                        onWifiDisconnectedListener.onCancel(mDialog);
                    }
                }
            });
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialog.show();
            return mDialog;
        }
        return null;
    }

    /**
     * Uses the same null-context rule and dismiss-then-notify order as the Wi-Fi dialog; the
     * go-to-settings text triggers onRetry and the skip text triggers onCancel.
     */
    public static Dialog onNoDeviceFound(Context context, final CustomInterface.onNoDeviceFoundListener onNoDeviceFoundListener) {
        if (context != null) {
            final Dialog mDialog = new Dialog(context, R.style.ThemeDialog);
            mDialog.setContentView(R.layout.dialog_no_device_found);
            mDialog.setCancelable(false);
            final TextView tv_instruction = mDialog.findViewById(R.id.tv_instruction);
            final TextView dialog_text_go_to_settings = mDialog.findViewById(R.id.dialog_text_go_to_settings);
            final TextView dialog_skip_text = mDialog.findViewById(R.id.dialog_skip_text);
            final LinearLayout native_ad_container = mDialog.findViewById(R.id.native_ad_container);

            // Shows the same Config.INSTRUCTION_TEXT HTML as the instruction dialog.
            tv_instruction.setText(Html.fromHtml(Config.INSTRUCTION_TEXT));

            dialog_text_go_to_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    if (onNoDeviceFoundListener != null) {
                        onNoDeviceFoundListener.onRetry(mDialog);
                    }
                }
            });
            dialog_skip_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();

                    if (onNoDeviceFoundListener != null) {
                        onNoDeviceFoundListener.onCancel(mDialog);
                    }
                }
            });
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialog.show();
            return mDialog;
        }
        return null;
    }

    /**
     * Shows text as the message and offers Update and Remind me, each notifying its listener
     * method before dismissing.
     */
    public static void showVersionUpdateDialog(Context context, String text, final CustomInterface.versionUpdateInterface versionUpdatelistener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_version);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_remind_me = dialog.findViewById(R.id.btn_remind_me);
        TextView btn_update = dialog.findViewById(R.id.btn_update);

        text_msg.setText(text);
        // The static config_force_update flag is read once, when the dialog is built. When it is
        // true, Remind me is hidden, and because cancelling is off, Update becomes the only way to
        // close the dialog. Changing the flag later doesn't affect a dialog already shown.
        if (SplashActivity_purple.config_force_update) {
            btn_remind_me.setVisibility(View.GONE);
        } else {
            btn_remind_me.setVisibility(View.VISIBLE);
        }

        btn_remind_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionUpdatelistener != null) {
                    versionUpdatelistener.onRemindMe(dialog);
                }
                dialog.dismiss();
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionUpdatelistener != null) {
                    versionUpdatelistener.onUpdate(dialog);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Lets the user pick UPDATE_BY_PLAYSTORE or UPDATE_BY_APK and then confirm. Unlike the other
     * dialogs, this one keeps the default cancelable setting, so a back press or an outside touch
     * closes it without calling onCancelClick.
     */
    public static void showUpdateByDialog(Context mContext, CustomInterface.updateByListener updateByListener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_update_by);
        final LinearLayout ll_by_playstore = dialog.findViewById(R.id.ll_by_playstore);
        final LinearLayout ll_by_apk = dialog.findViewById(R.id.ll_by_apk);
        final TextView btn_update = dialog.findViewById(R.id.btn_update);
        final TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // -1 = nothing chosen, otherwise Config.UPDATE_BY_PLAYSTORE or Config.UPDATE_BY_APK
        final int[] selected_update_type = {-1};
        // selected_update_type is a one-element array because the click handlers must change it,
        // and locals captured by anonymous classes have to be effectively final. The two rows act
        // as a radio pair: picking one marks it selected, clears the other and records its
        // constant.
        ll_by_playstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_by_playstore.setSelected(true);
                ll_by_apk.setSelected(false);
                selected_update_type[0] = Config.UPDATE_BY_PLAYSTORE;
            }
        });

        ll_by_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_by_playstore.setSelected(false);
                ll_by_apk.setSelected(true);
                selected_update_type[0] = Config.UPDATE_BY_APK;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses first and then notifies, the same order as Update below.
                dialog.dismiss();
                if (updateByListener != null) {
                    updateByListener.onCancelClick(dialog);
                }
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Update does nothing until a method is picked; until then it only shows a toast
                // and keeps the dialog open. The listener never gets -1.
                if (selected_update_type[0] != -1) {
                    // Dismisses before passing the chosen constant to updateBy.
                    dialog.dismiss();
                    if (updateByListener != null) {
                        updateByListener.updateBy(dialog, selected_update_type[0]);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.str_select_any_method), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Full width but only as tall as its content, unlike the full-screen dialogs above.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
