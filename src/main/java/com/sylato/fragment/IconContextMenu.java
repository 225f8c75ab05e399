/*
 * Builds a single-choice dialog whose rows show an icon to the left of the text. Callers add
 * items, set a listener, then call createMenu. The dialog works on a copy of the items taken at
 * that moment, so later addItem or clearItems calls change only the next dialog. A tap looks up
 * the row by position and passes that item's actionTag, not the position, to the listener.
 */
package com.sylato.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A context menu whose entries have an icon: addItem fills it, createMenu makes the dialog, and
 * a tap on an entry gives its action id to the IconContextMenuOnClickListener.
 */
public class IconContextMenu {

	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	private static class MenuItem {
		CharSequence text;
		Drawable image;
		int actionTag;
	}

	private Activity parentActivity;
	private List<MenuItem> items = new ArrayList<MenuItem>();
	private IconContextMenuOnClickListener clickHandler;

	/**
	 * The id argument is not stored. Only the activity is kept, for building the row views and the
	 * dialog.
	 */
	public IconContextMenu(Activity parent, int id) {
		parentActivity = parent;
	}

	public void addItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
		MenuItem item = new MenuItem();
		item.text = title;
		// The drawable is resolved now, so a bad resource id fails in addItem rather than when the
		// menu is shown.
		item.image = res.getDrawable(imageResourceId);
		item.actionTag = actionTag;
		items.add(item);
	}

	public void clearItems() {
		items.clear();
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		clickHandler = listener;
	}

	public AlertDialog createMenu(String title) {
		final List<MenuItem> menuItems = new ArrayList<MenuItem>(items);
		BaseAdapter adapter = new BaseAdapter() {
			public int getCount() {
				return menuItems.size();
			}

			public Object getItem(int position) {
				return menuItems.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				MenuItem item = menuItems.get(position);
				// A recycled row is reused when the list hands one back. Every property is set
				// again below, so a reused view shows nothing from its previous item.
				TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parentActivity);
				textView.setText(item.text);
				textView.setTextSize(18);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(24, 24, 24, 24);
				textView.setCompoundDrawablePadding(24);
				textView.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
				return textView;
			}
		};
		return new AlertDialog.Builder(parentActivity).setTitle(title)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The listener is read at tap time, not when createMenu runs, so setting
						// it later still reaches an open dialog. With none set, the tap does
						// nothing here.
						if (clickHandler != null) {
							clickHandler.onClick(menuItems.get(which).actionTag);
						}
					}
				}).create();
	}
}
