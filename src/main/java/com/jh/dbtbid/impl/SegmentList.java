/*
 * Keeps a list of A/B test segments and a separately set current one. getCurrent returns null
 * until setCurrent is called, and addSegment does not change the current segment.
 */
package com.jh.dbtbid.impl;

import java.util.ArrayList;
import java.util.List;

import com.jh.dbtbid.abtest.AbTestSource;
import com.jh.dbtbid.abtest.Segment;

public class SegmentList implements AbTestSource {
    private Segment currentSegment ;
    List<Segment> segments = new ArrayList<Segment>() ;

    @Override
    public Segment getCurrent(){
        return currentSegment ;
    }

    public void addSegment(Segment segment){
        segments.add(segment);
    }

    public void setCurrent(Segment current){
        currentSegment = current ;
    }
}
