/*
 * Abstract event whose subclasses supply the list of finished health entries.
 */
package com.draralia.teacher.event;

import com.draralia.teacher.model.HealthPeriod;

import java.util.List;

public abstract class FinishedHealthEvent {
    public abstract List<HealthPeriod.DataBean.FinishedBean> getFinishedList();
}
