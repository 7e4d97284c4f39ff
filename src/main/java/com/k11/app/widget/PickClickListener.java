/*
 * Dialog button handler that reports the choice made in a MultiSelectDialog to its listener as
 * parallel arrays of models and makes. In single-choice mode it reports the one entry at
 * selectedIndex; otherwise it collects each position flagged in checkedItems.
 */
package com.k11.app.widget;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

final class PickClickListener implements DialogInterface.OnClickListener {
	
	final MultiSelectDialog owner;
	
	PickClickListener(final MultiSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick (final DialogInterface dialog, final int id) {
		if (this.owner.listener != null) {
			// Missing or empty data is reported as two nulls, not as empty arrays, so the listener
			// must handle null.
			if (this.owner.models == null || this.owner.makes == null || this.owner.models.length == 0 || this.owner.makes.length == 0) {
				this.owner.listener.onDataPick(null, null);
			} else {
				if (this.owner.singleChoice) {
					final String[] models = new String[1];
					models[0] = this.owner.models[this.owner.selectedIndex];
					final String[] makes = new String[1];
					makes[0] = this.owner.makes[this.owner.selectedIndex];
					this.owner.listener.onDataPick(models, makes);
				} else {
					List<String> models = new ArrayList<String>();
					List<String> makes = new ArrayList<String>();
					// The same index i is read from both arrays, so models and makes must be at
					// least as long as checkedItems; for example, checkedItems {true, false, true}
					// yields entries 0 and 2 of each.
					for (int i = 0; i < this.owner.checkedItems.length; i++) {
						if (this.owner.checkedItems[i]) {
							models.add(this.owner.models[i]);
							makes.add(this.owner.makes[i]);
						}
					}
					String[] modelsStr = new String[models.size()];
					String[] makesStr = new String[makes.size()];
					this.owner.listener.onDataPick(models.toArray(modelsStr), makes.toArray(makesStr));
				}
			}
		}
	}
}
