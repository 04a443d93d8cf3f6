/*
 * Sorts SortModel rows by their initial, putting "@" initials first, "#" initials last, and
 * comparing other initials as strings.
 */
package com.mf.ui.activity.sortlistview.sortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
	@Override
public int compare(SortModel o1, SortModel o2) {
		if (o1.initial.equals("@")
				|| o2.initial.equals("#")) {
			return -1;
		} else if (o1.initial.equals("#")
				|| o2.initial.equals("@")) {
			return 1;
		} else {
			return o1.initial.compareTo(o2.initial);
		}
	}

}
