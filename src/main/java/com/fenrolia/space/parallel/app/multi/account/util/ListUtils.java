/*
 * removeDuplicates rewrites the list in place, keeping one copy of each equal element at the place
 * of its last occurrence: [a, b, a, c] becomes [b, a, c]. isEmpty checks only the size.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ListUtils {
    public static void removeDuplicates(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element)) {
                newList.add(element);
            } else {
                newList.remove(element);
                newList.add(element);
            }
        }
        list.clear();
        list.addAll(newList);
    }

    public static boolean isEmpty(List list) {
        return list.size() == 0;
    }
}
