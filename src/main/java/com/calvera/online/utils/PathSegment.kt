/*
 * Classifies one path element: "p" plus digits is a page with that number, "segm" plus digits sets
 * the private segment flag, and any other text sets neither.
 */
package com.calvera.online.utils

import java.util.regex.Pattern

class PathSegment {

    private val elem: String
    var isPage: Boolean = false
        private set
    private var isSegment: Boolean = false
    var pageNumber: Int = 0
        private set

    constructor(elem: String){
        this.elem = elem
        var m = PAGE_PATTERN.matcher(elem)
        if(m.matches()){
            isPage = true
            pageNumber = Integer.parseInt(m.group(1))
        }else{
            m = SEGMENT_PATTERN.matcher(elem)
            if(m.matches()){
                isSegment = true
            }
        }
    }

    /**
     * Produces the "p<n>" form that the string constructor recognises; ROOT uses this constructor
     * with page 0.
     */
    constructor(pageNumber: Int){
        this.elem = "p$pageNumber"
        this.isPage = true
        this.pageNumber = pageNumber
    }

    companion object {
        val ROOT = PathSegment(0)
        private val PAGE_PATTERN = Pattern.compile("p(\\d+)")
        private val SEGMENT_PATTERN = Pattern.compile("segm(\\d+)")
    }
}
