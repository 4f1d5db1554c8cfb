/*
 * Backs a two-section list: section 0 shows running apps with a kill checkbox that feeds the
 * activity's summary, and section 1 shows auto-close apps whose checkboxes are saved through the
 * activity's autoCloseManager. The adapter listens to every checkbox it inflates. Each checkbox
 * carries an ItemTag with its section and row, so onCheckedChanged can find the model entry.
 * Selection state lives on the RunningAppInfo objects in the two lists, which are shared with the
 * activity by reference, not on the views.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import today.applock.R;
import today.applock.RAMCleaner.RunningApplicationDetail;

public class RunningAppsAdapter extends GroupedListAdapter implements CompoundButton.OnCheckedChangeListener {
	private RunningApplicationDetail activity;
	private LayoutInflater inflater;
	private ArrayList<RunningAppInfo> runningApps, autoCloseApps;
	// these flags keep onCheckedChanged from reacting to programmatic setChecked calls
	private boolean isSelectingAll;
	/**
	 * Set only while getHeaderView calls setChecked on the select-all box, so the callback that
	 * call fires skips the database work.
	 */
	private boolean isBindingHeader=false;
	/**
	 * Set only while a section 1 row's checkbox is bound, so the callback that call fires does not
	 * write to the auto-close store.
	 */
	private boolean isBindingChild=false;

	public RunningAppsAdapter(Activity activity, ArrayList<RunningAppInfo> runningApps,
			ArrayList<RunningAppInfo> autoCloseApps) {
		// The passed Activity must be a RunningApplicationDetail; any other type fails here with a
		// ClassCastException.
		this.activity = (RunningApplicationDetail) activity;
		this.inflater = activity.getLayoutInflater();
		this.runningApps = runningApps;
		this.autoCloseApps = autoCloseApps;
	}

	/**
	 * An empty auto-close list counts as all checked, so the header box shows checked when there
	 * are no entries.
	 */
	private boolean areAllAutoCloseChecked() {
		for (int i = 0; i < autoCloseApps.size(); i++) {
			if (!autoCloseApps.get(i).isSelected())
				return false;
		}
		return true;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ItemHolder {
		TextView nameView;
		ImageView iconView;
		CheckBox killBox;
		TextView sizeView;
	}

	class HeaderHolder {
		TextView countView;
		TextView titleView;
		CheckBox selectAllBox;
	}

	/**
	 * Attached to each checkbox at bind time; header boxes leave position at 0 and use only
	 * section.
	 */
	class ItemTag {
		public int section, position;

	}

	@Override
	public int getSectionCount() {
		return 2;
	}

	/**
	 * Any section index other than 0 or 1 reports zero rows.
	 */
	@Override
	public int getRowCountForSection(int groupPosition) {
		int count = 0;
		switch (groupPosition) {
		case 0:
			count = runningApps.size();
			break;
		case 1:
			count = autoCloseApps.size();
			break;
		}
		return count;
	}

	/**
	 * Rows are built straight from the two lists in getRowView, so no item object or id is
	 * exposed.
	 */
	@Override
	public Object getRowItem(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getRowId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getRowView(int groupPosition, int childPosition,
			View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A new tag on each bind makes a recycled checkbox report its current row, not the row it
		// showed before.
		ItemTag tag = new ItemTag();
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = inflater.inflate(R.layout.running_app_item, parent,
					false);			
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txt_running_appname);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_running_icon);
			holder.killBox = (CheckBox) convertView.findViewById(R.id.cb_kill);
			// Attached once at inflation and kept through recycling, so rebinding never adds
			// listeners.
			holder.killBox.setOnCheckedChangeListener(this);
			holder.sizeView=(TextView) convertView.findViewById(R.id.txt_running_app_size);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		tag.position = childPosition;
		tag.section = groupPosition;
		switch (groupPosition) {
		case 0:
			// A position past the end leaves the recycled view showing its previous contents.
			if (runningApps.size() > childPosition) {
				RunningAppInfo info = runningApps.get(childPosition);
				holder.nameView.setText(info.getAppName());
				holder.iconView.setImageDrawable(info.getIcon());
				// Sizes under 1 MB are shown in KB by multiplying by 1024, for example 0.5 becomes
				// "512.0KB"; float concatenation keeps the decimal.
				float cache_size=info.getSizeMb();
				if(cache_size<1){
					holder.sizeView.setText((cache_size*1024)+"KB");
				}
				else{
					holder.sizeView.setText(cache_size+"MB");
				}
				
				holder.killBox.setVisibility(View.VISIBLE);				
				// The tag is set before setChecked so the callback that setChecked may fire reads
				// this row's position.
				holder.killBox.setTag(tag);
				// No binding flag wraps this call, so the callback writes the same value back into
				// runningApps and calls refreshSummary.
				holder.killBox.setChecked(runningApps.get(childPosition)
						.isSelected());
			}
			break;
		case 1:
			if (autoCloseApps.size() > childPosition) {
				RunningAppInfo info = autoCloseApps.get(childPosition);
				holder.nameView.setText(info.getAppName());
				holder.iconView.setImageDrawable(info.getIcon());
				float cache_size=info.getSizeMb();
				if(cache_size<1){
					holder.sizeView.setText((cache_size*1024)+"KB");
				}
				else{
					holder.sizeView.setText(cache_size+"MB");
				}
				holder.killBox.setTag(tag);
				// Without this flag the callback would write this row to the auto-close store and
				// call notifyDataSetChanged during binding.
				isBindingChild =true ;
				holder.killBox
						.setChecked(autoCloseApps.get(childPosition).isSelected());
				isBindingChild = false;
			}
			break;
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int groupPosition, View convertView,
			ViewGroup parent) {
		HeaderHolder holder;
		ItemTag tag = new ItemTag();
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = inflater.inflate(R.layout.running_app_section_header,
					parent, false);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_total_apps);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.selectAllBox=(CheckBox) convertView.findViewById(R.id.cb_select_all);
			holder.selectAllBox.setOnCheckedChangeListener(this);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		tag.section=groupPosition;
		switch (groupPosition) {
		case 0:
			holder.countView.setText(runningApps.size() + "");
			holder.titleView.setText("Runnings Apps");
			// The hidden box is still tagged; section 0 callbacks act only on cb_kill, so it
			// triggers nothing.
			holder.selectAllBox.setVisibility(View.GONE);
			holder.selectAllBox.setTag(tag);
			break;
		case 1:
			holder.countView.setText(autoCloseApps.size() + "");
			holder.titleView.setText("Auto Close Apps");
			holder.selectAllBox.setVisibility(View.VISIBLE);
			holder.selectAllBox.setTag(tag);
			isBindingHeader=true;
			if(areAllAutoCloseChecked())
				holder.selectAllBox.setChecked(true);
			else
				holder.selectAllBox.setChecked(false);
			isBindingHeader=false;
			break;
		}
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ItemTag tag = (ItemTag) buttonView.getTag();
		switch (tag.section) {
		case 0:
			switch (buttonView.getId()) {
			case R.id.cb_kill:
				runningApps.get(tag.position).setSelected(isChecked);
				activity.refreshSummary();
			}
			break;
		case 1:
			switch (buttonView.getId()) {
			case R.id.cb_kill:
				// Only changes from a real tap reach this point; changes from binding or
				// select-all are ignored.
				if(!isSelectingAll && !isBindingChild){
					autoCloseApps.get(tag.position).setSelected(isChecked);
					// Each single toggle opens the database if needed, writes one entry and closes
					// it again right away.
					if (!activity.autoCloseManager.database.isOpen())
						activity.autoCloseManager.openDatabase();
					if (autoCloseApps.get(tag.position).isSelected())
						activity.autoCloseManager.addToAutoClose(autoCloseApps
								.get(tag.position));
					else
						activity.autoCloseManager
								.removeFromAutoClose(autoCloseApps.get(tag.position));
					activity.autoCloseManager.close();			
					// Rebinding updates the header box, which is checked only when every
					// auto-close entry is selected.
					notifyDataSetChanged();
				}
				
				break;
			case R.id.cb_select_all:
				// Cleared again synchronously before the background write started below has
				// finished.
				isSelectingAll=true;		
				if(!isBindingHeader){
					if (!activity.autoCloseManager.database.isOpen())
						activity.autoCloseManager.openDatabase();
					if (isChecked) {
						// The model is updated on the UI thread before the thread starts, so the
						// later refresh shows the new states.
						for (int i = 0; i < autoCloseApps.size(); i++) {
							autoCloseApps.get(i).setSelected(true);
						}
						activity.showLoading(activity.loadingDialog);
						// The bulk write runs off the UI thread behind the loading dialog; closing
						// the manager, hiding the dialog and refreshing happen back on the UI
						// thread once it ends.
						Thread task = new Thread(new Runnable() {
							@Override
							public void run() {
								activity.autoCloseManager.addAllToAutoClose(autoCloseApps);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.autoCloseManager.close();
										activity.hideLoading(activity.loadingDialog);
										notifyDataSetChanged();
									}
								});
							}
						});
						task.start();
					} else {
						for (int i = 0; i < autoCloseApps.size(); i++) {
							autoCloseApps.get(i).setSelected(false);
						}
						activity.showLoading(activity.loadingDialog);
						Thread task = new Thread(new Runnable() {
							@Override
							public void run() {
								activity.autoCloseManager.removeAllFromAutoClose(autoCloseApps);
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										activity.autoCloseManager.close();
										activity.hideLoading(activity.loadingDialog);
										notifyDataSetChanged();
									}
								});
							}
						});
						task.start();
					}
				}
				isSelectingAll=false;	
				break;
			}
			break;
		}
	
	}

}
