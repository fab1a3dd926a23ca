/*
 * Holds a status code and five lists of per-person epidemic records, each typed by role. Guardians
 * use GuardiansBean, other guardians and teacher family use OtherGuardiansBean, and students and
 * teachers use StudentsBean. The three nested classes share the same travel, contact, hospital and
 * vaccination fields. GuardiansBean adds guardian_id, and StudentsBean adds klass, address,
 * student_id and teacher_id but has no relationship field. Every flag here is a primitive, so a
 * missing answer reads as false or 0, never null or -1. Nothing is validated or converted, and
 * each accessor passes its field straight through.
 */
package com.draralia.teacher.model.epidemic;

import java.util.List;

public class GetInfoModel {

    /**
     * Defaults to 0 when unset. No value is interpreted in this class.
     */
    private int status;
    /**
     * Every list is null until set, and the setter keeps the caller's list itself. Edits to that
     * list are visible through the getter, and callers must null-check before looping.
     */
    private List<GuardiansBean> guardians;
    /**
     * Other guardians and teacher family share OtherGuardiansBean, which has no guardian_id field.
     * Entries in these two lists carry only their own id.
     */
    private List<OtherGuardiansBean> other_guardians;
    private List<StudentsBean> students;
    /**
     * Teacher entries reuse StudentsBean, so they carry klass and student_id as well as
     * teacher_id. Which ids hold real values depends entirely on whoever sets them.
     */
    private List<StudentsBean> teacher;
    private List<OtherGuardiansBean> teacher_family;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GuardiansBean> getGuardians() {
        return guardians;
    }

    public void setGuardians(List<GuardiansBean> guardians) {
        this.guardians = guardians;
    }

    public List<OtherGuardiansBean> getOther_guardians() {
        return other_guardians;
    }

    public void setOther_guardians(List<OtherGuardiansBean> other_guardians) {
        this.other_guardians = other_guardians;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

    public List<StudentsBean> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<StudentsBean> teacher) {
        this.teacher = teacher;
    }

    public List<OtherGuardiansBean> getTeacher_family() {
        return teacher_family;
    }

    public void setTeacher_family(List<OtherGuardiansBean> teacher_family) {
        this.teacher_family = teacher_family;
    }


    /**
     * One guardian's record: the same fields as OtherGuardiansBean plus guardian_id. Code handling
     * both types cannot expect guardian_id on the other one.
     */
    public static class GuardiansBean {

        private String city;
        /**
         * An int rather than a boolean, unlike the has_ flags below. It reads 0 when never set and
         * can hold more than two values.
         */
        private int has_been_hospital;
        /**
         * Times are kept as raw strings. No parsing or format check happens here, so an empty or
         * malformed value passes through unchanged.
         */
        private String in_time;
        private String name;
        private String not_vaccinated_reason;
        /**
         * Phone and the touch_ fields are plain strings with no format check. touch_phone is
         * stored apart from the person's own phone.
         */
        private String phone;
        private String relationship;
        private String return_time;
        private String touch_address;
        private String touch_name;
        private String touch_phone;
        private String transportation;
        private String transportation_number;
        /**
         * Primitive booleans default to false, so an answer that was never set looks the same as
         * an explicit no.
         */
        private boolean has_been_highrisk;
        private boolean has_touch;
        /**
         * Stored independently of not_vaccinated_reason. Nothing here keeps the flag and the
         * reason text consistent.
         */
        private boolean vaccinated;
        /**
         * id and guardian_id are separate ints, both 0 until set, so 0 is what a missing id reads
         * as.
         */
        private int id;
        private int guardian_id;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getHas_been_hospital() {
            return has_been_hospital;
        }

        public void setHas_been_hospital(int has_been_hospital) {
            this.has_been_hospital = has_been_hospital;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNot_vaccinated_reason() {
            return not_vaccinated_reason;
        }

        public void setNot_vaccinated_reason(String not_vaccinated_reason) {
            this.not_vaccinated_reason = not_vaccinated_reason;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getReturn_time() {
            return return_time;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        public String getTouch_address() {
            return touch_address;
        }

        public void setTouch_address(String touch_address) {
            this.touch_address = touch_address;
        }

        public String getTouch_name() {
            return touch_name;
        }

        public void setTouch_name(String touch_name) {
            this.touch_name = touch_name;
        }

        public String getTouch_phone() {
            return touch_phone;
        }

        public void setTouch_phone(String touch_phone) {
            this.touch_phone = touch_phone;
        }

        public String getTransportation() {
            return transportation;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public String getTransportation_number() {
            return transportation_number;
        }

        public void setTransportation_number(String transportation_number) {
            this.transportation_number = transportation_number;
        }

        /**
         * Boolean getters use the is prefix, so the accessor for has_been_highrisk is
         * isHas_been_highrisk rather than getHas_been_highrisk.
         */
        public boolean isHas_been_highrisk() {
            return has_been_highrisk;
        }

        public void setHas_been_highrisk(boolean has_been_highrisk) {
            this.has_been_highrisk = has_been_highrisk;
        }

        public boolean isHas_touch() {
            return has_touch;
        }

        public void setHas_touch(boolean has_touch) {
            this.has_touch = has_touch;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Only this nested class exposes guardian_id.
         */
        public int getGuardian_id() {
            return guardian_id;
        }

        public void setGuardian_id(int guardian_id) {
            this.guardian_id = guardian_id;
        }
    }

    /**
     * Record for entries in other_guardians and teacher_family. It mirrors GuardiansBean field for
     * field except guardian_id, so a field added to one class is not present on the other unless
     * added there too.
     */
    public static class OtherGuardiansBean {

        private String city;
        /**
         * Same int type as in GuardiansBean, defaulting to 0.
         */
        private int has_been_hospital;
        private String in_time;
        private String name;
        private String not_vaccinated_reason;
        private String phone;
        private String relationship;
        private String return_time;
        private String touch_address;
        private String touch_name;
        private String touch_phone;
        private String transportation;
        private String transportation_number;
        /**
         * These three flags read false when unset, as in GuardiansBean.
         */
        private boolean has_been_highrisk;
        private boolean has_touch;
        private boolean vaccinated;
        /**
         * The only id this type carries, defaulting to 0.
         */
        private int id;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getHas_been_hospital() {
            return has_been_hospital;
        }

        public void setHas_been_hospital(int has_been_hospital) {
            this.has_been_hospital = has_been_hospital;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNot_vaccinated_reason() {
            return not_vaccinated_reason;
        }

        public void setNot_vaccinated_reason(String not_vaccinated_reason) {
            this.not_vaccinated_reason = not_vaccinated_reason;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public String getReturn_time() {
            return return_time;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        public String getTouch_address() {
            return touch_address;
        }

        public void setTouch_address(String touch_address) {
            this.touch_address = touch_address;
        }

        public String getTouch_name() {
            return touch_name;
        }

        public void setTouch_name(String touch_name) {
            this.touch_name = touch_name;
        }

        public String getTouch_phone() {
            return touch_phone;
        }

        public void setTouch_phone(String touch_phone) {
            this.touch_phone = touch_phone;
        }

        public String getTransportation() {
            return transportation;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public String getTransportation_number() {
            return transportation_number;
        }

        public void setTransportation_number(String transportation_number) {
            this.transportation_number = transportation_number;
        }

        public boolean isHas_been_highrisk() {
            return has_been_highrisk;
        }

        public void setHas_been_highrisk(boolean has_been_highrisk) {
            this.has_been_highrisk = has_been_highrisk;
        }

        public boolean isHas_touch() {
            return has_touch;
        }

        public void setHas_touch(boolean has_touch) {
            this.has_touch = has_touch;
        }

        public boolean isVaccinated() {
            return vaccinated;
        }

        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }

        /**
         * Returns 0 when no id was set, which callers cannot tell apart from a real id of 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Record for the students and teacher lists. Compared with the guardian types it adds klass,
     * address, student_id and teacher_id and has no relationship field.
     */
    public static class StudentsBean {

        /**
         * klass and address are the two text fields found only on this type. Like the other
         * strings here, they are null until set.
         */
        private String klass;
        private String address;
        private String city;
        /**
         * An int as in the guardian types, so code reading it should compare numbers rather than
         * treat it as a boolean.
         */
        private int has_been_hospital;
        private String in_time;
        private String name;
        private String not_vaccinated_reason;
        private String phone;
        private String return_time;
        /**
         * student_id, teacher_id and id are independent ints, all 0 until set. Nothing here
         * requires exactly one role id to be filled.
         */
        private int student_id;
        private int teacher_id;
        /**
         * The touch_ fields hold contact details exactly as set, and are null when never set.
         */
        private String touch_address;
        private String touch_name;
        private String touch_phone;
        private String transportation;
        private String transportation_number;
        /**
         * Defaults to false when unset, the same as in the guardian types.
         */
        private boolean has_been_highrisk;
        private boolean has_touch;
        private boolean vaccinated;
        private int id;

        public String getKlass() {
            return klass;
        }

        public void setKlass(String klass) {
            this.klass = klass;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getHas_been_hospital() {
            return has_been_hospital;
        }

        public void setHas_been_hospital(int has_been_hospital) {
            this.has_been_hospital = has_been_hospital;
        }

        public String getIn_time() {
            return in_time;
        }

        public void setIn_time(String in_time) {
            this.in_time = in_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNot_vaccinated_reason() {
            return not_vaccinated_reason;
        }

        public void setNot_vaccinated_reason(String not_vaccinated_reason) {
            this.not_vaccinated_reason = not_vaccinated_reason;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }


        public String getReturn_time() {
            return return_time;
        }

        public void setReturn_time(String return_time) {
            this.return_time = return_time;
        }

        /**
         * Returns 0 for an entry whose student_id was never set, for example a teacher entry where
         * only teacher_id was filled.
         */
        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        /**
         * Likewise returns 0 when never set.
         */
        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTouch_address() {
            return touch_address;
        }

        public void setTouch_address(String touch_address) {
            this.touch_address = touch_address;
        }

        public String getTouch_name() {
            return touch_name;
        }

        public void setTouch_name(String touch_name) {
            this.touch_name = touch_name;
        }

        public String getTouch_phone() {
            return touch_phone;
        }

        public void setTouch_phone(String touch_phone) {
            this.touch_phone = touch_phone;
        }

        public String getTransportation() {
            return transportation;
        }

        public void setTransportation(String transportation) {
            this.transportation = transportation;
        }

        public String getTransportation_number() {
            return transportation_number;
        }

        public void setTransportation_number(String transportation_number) {
            this.transportation_number = transportation_number;
        }

        public boolean isHas_been_highrisk() {
            return has_been_highrisk;
        }

        public void setHas_been_highrisk(boolean has_been_highrisk) {
            this.has_been_highrisk = has_been_highrisk;
        }

        public boolean isHas_touch() {
            return has_touch;
        }

        public void setHas_touch(boolean has_touch) {
            this.has_touch = has_touch;
        }

        /**
         * Reads false both for an explicit no and for an entry where the value was never set.
         */
        public boolean isVaccinated() {
            return vaccinated;
        }

        public void setVaccinated(boolean vaccinated) {
            this.vaccinated = vaccinated;
        }

        /**
         * Each of the three nested types has its own id field, so this is the one id every record
         * kind shares.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
