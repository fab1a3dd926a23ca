/*
 * Abstract event whose subclasses supply the list of unfinished health entries.
 */
package com.draralia.teacher.event;

import com.draralia.teacher.model.HealthPeriod;

import java.util.List;

public abstract class UnfinishedHealthEvent {
    public abstract List<HealthPeriod.DataBean.UnfinishedBean> getUnfinishedList();
}
