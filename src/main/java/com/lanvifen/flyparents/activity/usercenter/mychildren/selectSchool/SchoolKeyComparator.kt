/*
 * Orders schools by key so that schools sharing a key sit together.
 */
package com.lanvifen.flyparents.activity.usercenter.mychildren.selectSchool

import com.lanvifen.flyparents.entity.SchoolBean

class SchoolKeyComparator : Comparator<SchoolBean> {
    override fun compare(o1: SchoolBean, o2: SchoolBean): Int {
        return compareValues(o1.key, o2.key)
    }
}
