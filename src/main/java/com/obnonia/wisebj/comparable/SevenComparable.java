/*
 * Sorts Seven items newest first by stripping dashes from their date strings and comparing rhs
 * against lhs lexically.
 */
package com.obnonia.wisebj.comparable;

import com.obnonia.wisebj.bean.Seven;

import java.util.Comparator;

public class SevenComparable implements Comparator<Seven> {

    /**
     * 按日期倒序排序
     */
    @Override
    public int compare(Seven lhs, Seven rhs) {

        String leftDate = lhs.getDate().replace("-", "");

        String rightDate = rhs.getDate().replace("-", "");

        int result;

        result = rightDate.compareTo(leftDate);

        return result;
    }
}
