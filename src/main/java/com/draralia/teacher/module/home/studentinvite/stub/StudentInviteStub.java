/*
 * Holds no state or behavior, only an empty public no-argument constructor.
 */
package com.draralia.teacher.module.home.studentinvite.stub;

/**
 * 学生邀请
 */
public class StudentInviteStub {


    public StudentInviteStub() {

    }

}
