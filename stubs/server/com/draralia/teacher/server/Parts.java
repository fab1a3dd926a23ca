// Stand-in for the app's REST backend (see StandIn): the one place the part handlers are listed.
package com.draralia.teacher.server;

/**
 * Every part's handler class, one line each. A part's endpoints live in its own class (a
 * {@link Part}); its seed rows in stubs/server/seed.json or its own stubs/server/seed-PART.json.
 * Two parts claiming the same method and path stop the stand-in at start.
 */
final class Parts {

    private Parts() {
    }

    static Part[] all() {
        return new Part[]{
                new HomePart(),
                new UploadPart(),
                new CalendarPart(),
                new MessagePart(),
                new ObservationPart(),
                new InfantPart(),
                new TeacherDevelopPart(),
                new AttendancePart(),
                new LeavePart(),
                // after ObservationPart: its /api/photo/get_upload_related_objects/ comes before
                // this part's /api/photo/{id}/
                new MomentsPart(),
                new PortfolioPart(),
                new AssessmentPart(),
                new FamilyPart(),
        };
    }
}
