package com.torsalio.mobile.free.util;

import java.util.List;

public class ArrayUtil {

    /**
     * Returns the sum of the given numbers, 0 for an empty list.
     */
    public static int sum(List<Integer> numbers) {
        int sum = 0;
        // Each element is unboxed, so a null element throws. A sum past Integer.MAX_VALUE wraps.
        for (int number : numbers) {
            sum += number;
        }
        return sum;
    }
}
