/*
 * Collects dialog settings through chained setters and turns them into a CommonDialog in build.
 * With a custom layout set, build shows that layout, wires an optional list view and the buttons
 * registered by view id, and returns. Otherwise it fills the default layout with title, message,
 * yes/no or a single confirm button, a close button and an optional list. The yes, no, confirm,
 * close and list handlers read the builder's listener fields at click time rather than copying
 * them, so a listener set after build still affects those clicks.
 */
package sstore;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.encore.actionnow.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Simple creator of common dialog, The styles of this dialog are KEPT the same
 * across all of the activity.
 *
 */
public class CommonDialogBuilder {

	private Context context = null;

	/**
	 * 0 means no theme chosen; build then uses the CommonDialog style.
	 */
	private int theme = 0;

	/**
	 * Defaults to false here and below, so the dialog can't be cancelled by back or an outside
	 * touch unless enabled.
	 */
	private boolean cancelable = false;

	private boolean canceledOnTouchOutside = false;

	private DialogInterface.OnDismissListener dismissListener = null;

	/**
	 * Text resource ids; a title of 0 hides the title view, a message of 0 leaves the layout's own
	 * message text.
	 */
	private int titleRes = 0;

	private int messageRes = 0;

	/**
	 * Called after the title-bar close button dismisses a default-layout dialog.
	 */
	DialogButtonAction positiveListener = null;

	/**
	 * Button text ids; 0 keeps the layout's own text, and a nonzero confirmRes switches the
	 * default layout to a single button.
	 */
	private int yesRes = 0;

	private int noRes = 0;

	private int confirmRes = 0;

	DialogButtonAction yesListener = null;

	DialogButtonAction noListener = null;

	DialogButtonAction confirmListener = null;

	private boolean showCloseButton = false;

	private int layoutRes = 0;

	private int listViewId = 0; // id of list view in the customized layout

	/**
	 * Used in the custom layout only when listViewId is set, and in the default layout only when
	 * it has at least one item.
	 */
	private ListAdapter listAdapter = null;

	DialogItemSelectListener itemSelectListener = null;

	/**
	 * Raw map from button view id to DialogButtonAction, applied only to a custom layout.
	 */
	private HashMap buttonListeners = new HashMap();

	public CommonDialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Unlike the other setters this one returns nothing, so it can't be chained.
	 */
	public void setTheme(int themeId) {
		this.theme = themeId;
	}

	public CommonDialogBuilder setListAdapter(ListAdapter adapter) {
		this.listAdapter = adapter;
		return this;
	}

	public CommonDialogBuilder setListView(int listViewId, ListAdapter adapter) {
		this.listViewId = listViewId;
		this.listAdapter = adapter;
		return this;
	}

	public CommonDialogBuilder setLayoutRes(int layoutId) {
		this.layoutRes = layoutId;
		return this;
	}

	public CommonDialogBuilder setButton(int buttonViewId, DialogButtonAction listener) {
		// Registering the same view id again replaces the earlier action.
		buttonListeners.put(new Integer(buttonViewId), listener);
		return this;
	}

	/**
	 * Set up a listener for item-select, args to selected listener will be
	 * position of item in list, starts from 0.
	 */
	public CommonDialogBuilder setItemSelectListener(DialogItemSelectListener listener) {
		this.itemSelectListener = listener;
		return this;
	}

	public CommonDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		this.dismissListener = onDismissListener;
		return this;
	}

	/**
	 * 设置位于标题栏右边的关闭按钮被点击后的事件处理器
	 */
	public CommonDialogBuilder setPositiveButton(DialogButtonAction listener) {
		this.positiveListener = listener;
		return this;
	}

	public CommonDialogBuilder setYesButton(DialogButtonAction listener) {
		// The one-argument button setters use the default yes, no and confirm strings.
		this.yesRes = R.string.yes;
		this.yesListener = listener;
		return this;
	}

	public CommonDialogBuilder setYesButton(int textId, DialogButtonAction listener) {
		this.yesRes = textId;
		this.yesListener = listener;
		return this;
	}

	public CommonDialogBuilder setNoButton(DialogButtonAction listener) {
		this.noRes = R.string.no;
		this.noListener = listener;
		return this;
	}

	public CommonDialogBuilder setNoButton(int textId, DialogButtonAction listener) {
		this.noRes = textId;
		this.noListener = listener;
		return this;
	}

	public CommonDialogBuilder setConfirmButton(DialogButtonAction listener) {
		this.confirmRes = R.string.confirm;
		this.confirmListener = listener;
		return this;
	}

	public CommonDialogBuilder setConfirmButton(int textId, DialogButtonAction listener) {
		this.confirmRes = textId;
		this.confirmListener = listener;
		return this;
	}

	public CommonDialogBuilder setTitle(int textId) {
		this.titleRes = textId;
		return this;
	}

	public CommonDialogBuilder setMessage(int textId) {
		this.messageRes = textId;
		return this;
	}

	public CommonDialogBuilder setCancelable(boolean flag) {
		this.cancelable = flag;
		return this;
	}

	public CommonDialogBuilder setCanceledOnTouchOutside(boolean flag) {
		this.canceledOnTouchOutside = flag;
		return this;
	}

	/***
	 * 设置标题右边是否免显示关闭按钮
	 */
	public CommonDialogBuilder setShowCloseButton(boolean flag) {
		this.showCloseButton = flag;
		return this;
	}

	public CommonDialog build() {
		// A theme id of 0, the default, selects R.style.CommonDialog.
		CommonDialog dialog = new CommonDialog(context, this.theme > 0 ? this.theme : R.style.CommonDialog);

		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		if (this.dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}

		if (layoutRes > 0) {
			// Using customized layout, we will NOT use default layout for
			// dialog.
			Window window = dialog.getWindow();
			window.setContentView(layoutRes);

			// The id must name a ListView inside layoutRes, since the result is cast and used
			// directly.
			if (listViewId > 0) {
				ListView listView = (ListView) window.findViewById(this.listViewId);
				listView.setAdapter(this.listAdapter);
				listView.setOnItemClickListener(new DialogListItemClickListener(this));
			}

			if (buttonListeners != null) {
				Iterator<Map.Entry> iter = buttonListeners.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, DialogButtonAction> entry = iter.next();
					// Ids not found in the layout are skipped. Registered button clicks don't
					// dismiss the dialog; the action has to do that if needed.
					View view = window.findViewById(entry.getKey());
					if (view != null) {
						DialogButtonAction listener = entry.getValue();
						view.setOnClickListener(new DialogButtonClickListener(this, listener));
					}
				}
			}

			// Early return, so title, message, yes/no, confirm and close settings have no effect
			// with a custom layout.
			return dialog;
		}

		// Otherwise, we use default layout, see res/layout/common_dialog.xml
		Window window = dialog.getWindow();
		window.setContentView(R.layout.common_dialog);

		View titleParent = window.findViewById(R.id.dialog_title_parent);
		// The title bar's height is set through its existing layout params: the 48 dimension with
		// a title, the 36 one without.
		ViewGroup.LayoutParams layoutParams = titleParent.getLayoutParams();
		TextView titleView = (TextView) window.findViewById(R.id.dialog_title);
		ImageButton closeButton = (ImageButton) window.findViewById(R.id.dialog_title_close);
		// The close button dismisses the dialog and then calls positiveListener.
		closeButton.setVisibility(this.showCloseButton ? View.VISIBLE : View.GONE);
		closeButton.setOnClickListener(new DialogCloseClickListener(this, dialog));

		if (titleRes > 0) {
			layoutParams.height = ScreenUtils.getDimensionPixelSize(R.dimen.av_sp_48);
			titleView.setText(titleRes);
			titleView.setVisibility(View.VISIBLE);
		} else {
			layoutParams.height = ScreenUtils.getDimensionPixelSize(R.dimen.av_sp_36);
			titleView.setVisibility(View.GONE);
		}

		View buttonSplitView = window.findViewById(R.id.dialog_button_split);
		View messageParent = window.findViewById(R.id.dialog_message_parent);
		TextView messageView = (TextView) window.findViewById(R.id.dialog_message);
		if (messageRes > 0) {
			messageView.setText(messageRes);
		}

		View yesParent = window.findViewById(R.id.dialog_yes_text_parent);
		TextView yesView = (TextView) window.findViewById(R.id.dialog_yes_text);
		if (yesRes > 0) yesView.setText(this.yesRes);
		// Yes and no each dismiss first and then call their listener, if any.
		yesParent.setOnClickListener(new DialogYesClickListener(this, dialog));

		View noParent = window.findViewById(R.id.dialog_no_text_parent);
		TextView noView = (TextView) window.findViewById(R.id.dialog_no_text);
		if (noRes > 0) noView.setText(this.noRes);
		noParent.setOnClickListener(new DialogNoClickListener(this, dialog));

		// confirm button
		if (confirmRes > 0) {
			buttonSplitView.setVisibility(View.GONE);
			noParent.setVisibility(View.GONE);
			yesView.setText(confirmRes);
			yesParent.setOnClickListener(new DialogConfirmClickListener(this, dialog));
		}

		// list view
		if (listAdapter != null && listAdapter.getCount() > 0) {
			messageParent.setVisibility(View.GONE);

			ViewStub viewStub = (ViewStub) window.findViewById(R.id.dialog_listview_viewstub);
			viewStub.inflate();
			ListView listView = (ListView) window.findViewById(R.id.listview);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(new DialogListViewItemClickListener(this));
		}

		return dialog;

	}

}
