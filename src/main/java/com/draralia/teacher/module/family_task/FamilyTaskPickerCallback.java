package com.draralia.teacher.module.family_task;

import com.bigkoo.pickerview.d.a;

/**
 * Holds a package-visible AddFamilyTaskActivity reference that is assigned from outside this
 * class.
 */
class FamilyTaskPickerCallback implements a {

    AddFamilyTaskActivity activity;
}
