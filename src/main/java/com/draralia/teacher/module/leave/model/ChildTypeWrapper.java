/*
 * Holds one ChildTypeModel given at construction and returns it unchanged; there is no setter.
 */
package com.draralia.teacher.module.leave.model;

import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;

public class ChildTypeWrapper {

    private ChildTypeModel childType;

    public ChildTypeWrapper(ChildTypeModel childType) {
        this.childType = childType;
    }

    public ChildTypeModel getChildType() {
        return childType;
    }
}
