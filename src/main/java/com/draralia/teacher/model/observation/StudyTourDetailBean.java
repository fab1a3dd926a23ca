/*
 * Carries one observation's full record as it is read back for display. Children appear in two
 * lists, both keyed by student_id. student_infos holds each child's written notes and images.
 * answers holds each child's evaluation, nested four levels deep: the child, then the frame, then
 * the target within it, and finally the chosen options with their steps. Photos are a third list
 * that names the children in them only by id, so a caller joins the three lists through
 * student_id. All fields are read-only here; nothing in the class assigns them.
 */
package com.draralia.teacher.model.observation;

import java.util.List;

/**
 * One observation (study tour) in full: photos, per-child notes, and per-child answers to the
 * evaluation frames with the chosen options and steps.
 */
public class StudyTourDetailBean {
    /**
     * These classes do not implement Serializable, so unlike ObservationRsp this bean cannot be
     * put into an Intent or Bundle as a Serializable.
     */
    private String address;
    private int address_id;
    /**
     * One entry per child. The evaluation path runs from AnswersBean to StudentInfosBeanX per
     * frame_id, then to OptionsBeanX per target_name, then to OptionsBean per chosen option.
     */
    private List<AnswersBean> answers;
    private String batch_number;
    private int id;
    private List<PhotosBean> photos;
    private String record_time;
    /**
     * Exposed through isShare_to_guardians rather than a get-prefixed getter, as is usual for a
     * boolean.
     */
    private boolean share_to_guardians;
    private List<StudentInfosBean> student_infos;
    private int type;
    private String viewer;

    public String getAddress() {
        return address;
    }

    public int getAddress_id() {
        return address_id;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public int getId() {
        return id;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public String getRecord_time() {
        return record_time;
    }

    public List<StudentInfosBean> getStudent_infos() {
        return student_infos;
    }

    public int getType() {
        return type;
    }

    public String getViewer() {
        return viewer;
    }

    public boolean isShare_to_guardians() {
        return share_to_guardians;
    }

    public static class AnswersBean {
        private int student_id;
        private List<StudentInfosBeanX> student_infos;

        public int getStudent_id() {
            return student_id;
        }

        public List<StudentInfosBeanX> getStudent_infos() {
            return student_infos;
        }

        /**
         * The X suffix only keeps this name apart from the top-level StudentInfosBean and the
         * inner OptionsBean; the classes hold different data.
         */
        public static class StudentInfosBeanX {
            private int frame_id;
            private List<OptionsBeanX> options;

            public int getFrame_id() {
                return frame_id;
            }

            public List<OptionsBeanX> getOptions() {
                return options;
            }

            public static class OptionsBeanX {
                private List<OptionsBean> options;
                private String target_name;

                public List<OptionsBean> getOptions() {
                    return options;
                }

                public String getTarget_name() {
                    return target_name;
                }

                public static class OptionsBean {
                    private int option_id;
                    private String option_name;
                    /**
                     * Step ids and step texts arrive as two separate lists and nothing here pairs
                     * them, so a caller matching them by index depends on the reply listing both
                     * in the same order.
                     */
                    private List<Integer> step_ids;
                    private List<String> steps;

                    public int getOption_id() {
                        return option_id;
                    }

                    public String getOption_name() {
                        return option_name;
                    }

                    public List<Integer> getStep_ids() {
                        return step_ids;
                    }

                    public List<String> getSteps() {
                        return steps;
                    }
                }
            }
        }
    }

    /**
     * Notes for one child, matched to an AnswersBean or a photo through student_id.
     */
    public static class StudentInfosBean {
        private String advice_for_parent;
        private String child_words;
        private List<ImagesBean> images;
        private String parent_words;
        private String student_avatar;
        private String student_comment;
        private int student_id;
        private String student_name;
        private String supports_of_teacher;
        private String teacher_rethink;

        public String getAdvice_for_parent() {
            return advice_for_parent;
        }

        public String getChild_words() {
            return child_words;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public String getParent_words() {
            return parent_words;
        }

        public String getStudent_avatar() {
            return student_avatar;
        }

        public String getStudent_comment() {
            return student_comment;
        }

        public int getStudent_id() {
            return student_id;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getSupports_of_teacher() {
            return supports_of_teacher;
        }

        public String getTeacher_rethink() {
            return teacher_rethink;
        }

        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }

    public static class PhotosBean {
        /**
         * A long, unlike the int ids used everywhere else in this class.
         */
        private long id;
        /**
         * Ids of the children in this photo; compare them with student_id in student_infos to find
         * their names.
         */
        private List<Integer> students;
        private String url;

        public long getId() {
            return id;
        }

        public List<Integer> getStudents() {
            return students;
        }

        public String getUrl() {
            return url;
        }
    }
}
