/*
 * Binds MenuItem items to rows of a layout chosen by the caller, which must contain
 * image_view_icon and text_view_title. The list asks isEnabled about each row before allowing a
 * click, and getView greys out the same rows. Every bind sets the icon, title, enabled state and
 * alpha again, so a recycled row shows nothing from an earlier item.
 */
package com.valletro.android.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletro.android.ActivityHelper;
import com.valletro.android.model.MenuItem;
import com.valletro.trinity.R;

import java.util.List;

/**
 * Home menu rows (the given layout, with image_view_icon and text_view_title): icon and title. The
 * title is the text set on the item, else its title resource, else the label of the screen it
 * opens. Disabled items are greyed out and cannot be clicked.
 */
public class MenuAdapter extends ListItemAdapter {
	/**
	 * Any layout with those two ids works.
	 */
	private final int layout;

	public MenuAdapter(Context context, List items, int layout) {
		super(context, items);
		this.layout = layout;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Without this the list never calls isEnabled, and disabled items could be clicked.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Reads the item's own flag, so a change to it takes effect at the next click or redraw.
		return ((MenuItem) getItem(position)).isEnabled();
	}

	/** The manifest label of the item's target screen, or "" without one. */
	private CharSequence targetLabel(MenuItem item) {
		// Builds the component from the item's target class and passes it to
		// ActivityHelper.getLabel.
		return ActivityHelper.getLabel(context, new ComponentName(context, item.getTargetClass()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(layout, convertView, parent);
		MenuItem item = (MenuItem) getItem(position);
		ImageView icon = (ImageView) row.findViewById(R.id.image_view_icon);
		// A resource id of 0 means no icon, and the drawable is cleared so a recycled row's icon
		// does not remain.
		if (item.getIconRes() != 0) {
			icon.setImageResource(item.getIconRes());
		} else {
			icon.setImageDrawable(null);
		}
		TextView title = (TextView) row.findViewById(R.id.text_view_title);
		// Title text set on the item wins, then the title resource, and the target screen's label
		// is the last resort.
		if (item.getTitle() != null) {
			title.setText(item.getTitle());
		} else if (item.getTitleRes() != 0) {
			title.setText(item.getTitleRes());
		} else {
			title.setText(targetLabel(item));
		}
		row.setEnabled(item.isEnabled());
		title.setEnabled(item.isEnabled());
		// Disabled rows are drawn at 40% opacity on both icon and title.
		float alpha = item.isEnabled() ? 1f : 0.4f;
		title.setAlpha(alpha);
		icon.setAlpha(alpha);
		return row;
	}
}
