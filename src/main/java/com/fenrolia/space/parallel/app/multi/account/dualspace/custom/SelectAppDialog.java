/*
 * A full-screen, bottom-aligned dialog that lists apps in a grid through SelectAppAdapter, with a
 * title showing selected and total counts. setItems loads the list and preselects the first app,
 * and show() unlocks the adapter and refreshes the title. OK gathers the selected apps, moving
 * those the PluginManager check flags as pinned to the end, and passes them to the listener. It
 * then shows a spinning progress tip and hides the buttons. Dismissing stops the spin and hides
 * the tip.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.dualspace.adapter.SelectAppAdapter;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.ListUtils;
import com.fenrolia.space.parallel.app.multi.account.util.inject.InjectView;
import com.fenrolia.space.parallel.app.multi.account.util.inject.ViewInjector;

import java.util.ArrayList;
import java.util.List;

public final class SelectAppDialog extends Dialog {

	public interface OnSelectListener {
		void onItemsSelected(List<AppInfo> list);
	}

	@InjectView(viewId = R.id.grid)
	GridView	gridView;
	@InjectView(viewId = R.id.btn_ok)
	Button		okButton;
	@InjectView(viewId = R.id.btn_cancel)
	Button		cancelButton;
	@InjectView(viewId = R.id.tv_title)
	TextView	titleView;
	@InjectView(viewId = R.id.ll_clone_tips)
	View		cloneTipsLayout;
	@InjectView(viewId = R.id.tv_clone_tips)
	TextView	cloneTipsText;
	@InjectView(viewId = R.id.iv_circle)
	ImageView	circleView;
	@InjectView(viewId = R.id.ll_btn_group) 
	View		buttonGroup;

	/**
	 * This same list instance is handed to the adapter, so setItems changes the adapter's data in
	 * place.
	 */
	List<AppInfo>		items		= new ArrayList<>();
	SelectAppAdapter	adapter;
	OnSelectListener	listener;

	private boolean		checked		= false;
	/**
	 * Set to the total item count on show() and reduced by each batch sent to the listener.
	 */
	int                 selectedCount = 0;

	/**
	 * Stops the endless rotation and hides the tip, so the next showing starts without a spinner.
	 */
	private DialogInterface.OnDismissListener    dismissListener    = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			if (circleView != null) {
				circleView.clearAnimation();
			}
			if (cloneTipsLayout != null) {
				cloneTipsLayout.setVisibility(View.GONE);
			}
		}
	};

	public SelectAppDialog(Context context) {
		super(context, R.style.select_app_dialog);
		setContentView(R.layout.dialog_select_app);
		// Injection must follow setContentView so that the view ids resolve; every injected field
		// is used below.
		ViewInjector.inject(this);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(p);
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		adapter = new SelectAppAdapter(context, items);
		gridView.setAdapter(adapter);
		adapter.setListener(new SelectAppAdapter.OnSelectionChangedListener() {
			@Override 
			public void onSelectionChanged(int selectedCount, int totalCount) {
				titleView.setText(getContext().getString(R.string.add_app_to_shortcut, selectedCount, totalCount));
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before collecting; show() clears it again.
				adapter.locked = true;
				List<AppInfo> list = new ArrayList<>();
				List<AppInfo> pinnedList = new ArrayList<>();
				for (AppInfo info : items) {
					if (info.selected) {
						if (PluginManager.getInstance().needsWhatsappCompat(info.packageInfo.packageName)) {
							info.pinned = true;
							pinnedList.add(info);
						} else {
							info.pinned = false;
							list.add(info);
						}
					}
				}
				// Unpinned apps come first and pinned apps last. For example, selected [A pinned,
				// B, C] becomes [B, C, A].
				list.addAll(pinnedList);
				// With nothing selected, OK just closes the dialog.
				if (ListUtils.isEmpty(list)) {
					dismiss();
				} else {
					cloneTipsText.setText(SuperBoostApplication.getInstance().getString(R.string.cloning_application));
					if(!ListUtils.isEmpty(list)) {
						if (listener != null) {
							// Counts drop only when a listener is set, and before it is called.
							// For example, 3 selected out of 5 leaves the adapter count at 0 and
							// this count at 2.
							adapter.selectedCount -= list.size();
							selectedCount -= list.size();
							listener.onItemsSelected(list);
						}

						cloneTipsLayout.setVisibility(View.VISIBLE);
						// Pivots about the view's centre at one turn per second and repeats until
						// the dismiss listener clears it.
						RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation.setDuration(1000);
						rotateAnimation.setRepeatMode(Animation.RESTART);
						rotateAnimation.setRepeatCount(Animation.INFINITE);
						rotateAnimation.setInterpolator(new LinearInterpolator());
						circleView.startAnimation(rotateAnimation);
						// INVISIBLE hides the buttons but keeps their space, so the layout does
						// not shift.
						buttonGroup.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
		setOnDismissListener(dismissListener);
	}
	
	/**
	 * Sets the text of the cloning tip, not titleView; the next OK press overwrites it.
	 */
	public void setTitleText(String text) {
		cloneTipsText.setText(text);
	}
	

	@Override
	public void show() {
		super.show();
		adapter.locked = false;
		selectedCount = items == null? 0 : items.size();
		// The title shows the adapter's selection count against the total set just above.
		titleView.setText(getContext().getString(R.string.add_app_to_shortcut, adapter.selectedCount, selectedCount));
	}

	public void setItems(List<AppInfo> data) {
		// Copies into the existing list rather than replacing it, keeping the adapter's reference
		// valid; data must not be null.
		items.clear();
		items.addAll(data);
		// default first select
		adapter.selectedCount = 0;
		// Restores the idle state left over from any earlier OK press.
		cloneTipsLayout.setVisibility(View.GONE);
		buttonGroup.setVisibility(View.VISIBLE);

		if(items.size() > 0) {
			// Preselects the first app, so the count starts at 1.
			items.get(0).selected = true;
			adapter.selectedCount = 1;
		}

		adapter.setApps(items);
	}

	public void setSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param checked
	 *            the checked to set
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
