/*
 * Describes one exam: a status code wrapping the exam data, whose title, description and passing
 * score sit beside a list of questions. Each question has its options and lists of correct and
 * given answers. Only the question and option types are Parcelable, so a question or a list of
 * them can travel in a parcel while the wrapper and the exam data cannot. A question's
 * writeToParcel writes its scalar fields, then its options through each option's own
 * writeToParcel, then its two string lists, and finally its correct flag. Its Parcel constructor
 * reads that same sequence back, rebuilding options through OptionsBean.CREATOR.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TestExamDetailModel {

    /**
     * Exam content; null until setData is called.
     */
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Exam body; it holds its questions list but is not Parcelable, so it cannot itself be written
     * to a parcel.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String description;
        /**
         * passing_score is a plain int; nothing in this class compares it with question scores.
         */
        private int passing_score;
        private List<QuestionsBean> questions;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getPassing_score() {
            return passing_score;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setPassing_score(int passing_score) {
            this.passing_score = passing_score;
        }

        public void setQuestions(List<QuestionsBean> questions) {
            this.questions = questions;
        }


        /**
         * One question with its grading values. Its parcel order is count, score, answer_analysis,
         * correct_filling, title, scoring_method, type, question_id, options, correct_answers,
         * answers, is_correct, and the write and read sides must keep exactly this order.
         */
        public static class QuestionsBean implements Parcelable {

            private int question_id;
            private int type;
            private int scoring_method;
            private String title;
            private String answer_analysis;
            private String correct_filling;
            private int count;
            private int score;
            private boolean is_correct;
            /**
             * options may be null; writeTypedList writes a null marker for it, and
             * createTypedArrayList returns null again on reading.
             */
            private List<OptionsBean> options;
            /**
             * correct_answers and answers are separate string lists; this class never compares
             * them and never derives is_correct from them.
             */
            private List<String> correct_answers;
            private List<String> answers;

            public int getQuestion_id() {
                return question_id;
            }

            public int getType() {
                return type;
            }

            public int getScoring_method() {
                return scoring_method;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer_analysis() {
                return answer_analysis;
            }

            public String getCorrect_filling() {
                return correct_filling;
            }

            public int getCount() {
                return count;
            }

            public int getScore() {
                return score;
            }

            public boolean isIs_correct() {
                return is_correct;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public List<String> getCorrect_answers() {
                return correct_answers;
            }

            public List<String> getAnswers() {
                return answers;
            }

            public void setQuestion_id(int question_id) {
                this.question_id = question_id;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setScoring_method(int scoring_method) {
                this.scoring_method = scoring_method;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setAnswer_analysis(String answer_analysis) {
                this.answer_analysis = answer_analysis;
            }

            public void setCorrect_filling(String correct_filling) {
                this.correct_filling = correct_filling;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setIs_correct(boolean is_correct) {
                this.is_correct = is_correct;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public void setCorrect_answers(List<String> correct_answers) {
                this.correct_answers = correct_answers;
            }

            public void setAnswers(List<String> answers) {
                this.answers = answers;
            }


            /**
             * One answer option. Its two booleans are written first, as single bytes, followed by
             * score, option_id and name.
             */
            public static class OptionsBean implements Parcelable {

                private int option_id;
                private String name;
                /**
                 * is_checked and correct_answer are independent flags; nothing here keeps them
                 * consistent with the question's answer lists.
                 */
                private boolean is_checked;
                private boolean correct_answer;
                private int score;

                public int getOption_id() {
                    return option_id;
                }

                public String getName() {
                    return name;
                }

                public boolean isIs_checked() {
                    return is_checked;
                }

                public boolean isCorrect_answer() {
                    return correct_answer;
                }

                public int getScore() {
                    return score;
                }

                public void setOption_id(int option_id) {
                    this.option_id = option_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setIs_checked(boolean is_checked) {
                    this.is_checked = is_checked;
                }

                public void setCorrect_answer(boolean correct_answer) {
                    this.correct_answer = correct_answer;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Booleans become bytes: true is written as 1 and false as 0. For example,
                    // correct_answer=true and is_checked=false write 1 then 0, and reading gives
                    // true then false.
                    dest.writeByte(this.correct_answer ? (byte) 1 : (byte) 0);
                    dest.writeByte(this.is_checked ? (byte) 1 : (byte) 0);
                    dest.writeInt(this.score);
                    dest.writeInt(this.option_id);
                    dest.writeString(this.name);
                }

                public OptionsBean() {
                }

                /**
                 * Reads the two flag bytes in their written order; swapping these two lines would
                 * silently exchange correct_answer and is_checked without raising any error.
                 */
                protected OptionsBean(Parcel in) {
                    this.correct_answer = in.readByte() != 0;
                    this.is_checked = in.readByte() != 0;
                    this.score = in.readInt();
                    this.option_id = in.readInt();
                    this.name = in.readString();
                }

                /**
                 * The question's createTypedArrayList uses this to rebuild each option, so the
                 * option's constructor and writeToParcel must agree on field order.
                 */
                public static final Parcelable.Creator<OptionsBean> CREATOR = new Parcelable.Creator<OptionsBean>() {
                    @Override
                    public OptionsBean createFromParcel(Parcel source) {
                        return new OptionsBean(source);
                    }

                    @Override
                    public OptionsBean[] newArray(int size) {
                        return new OptionsBean[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Scalars come first, then nested data: with three options, writeTypedList writes
                // the count 3 and then each option's fields, and the two string lists follow only
                // after the last option.
                dest.writeInt(this.count);
                dest.writeInt(this.score);
                dest.writeString(this.answer_analysis);
                dest.writeString(this.correct_filling);
                dest.writeString(this.title);
                dest.writeInt(this.scoring_method);
                dest.writeInt(this.type);
                dest.writeInt(this.question_id);
                dest.writeTypedList(this.options);
                dest.writeStringList(this.correct_answers);
                dest.writeStringList(this.answers);
                // is_correct is written last, after the variable-length lists, so the constructor
                // reaches it only after reading every list element.
                dest.writeByte(this.is_correct ? (byte) 1 : (byte) 0);
            }

            public QuestionsBean() {
            }

            protected QuestionsBean(Parcel in) {
                this.count = in.readInt();
                this.score = in.readInt();
                this.answer_analysis = in.readString();
                this.correct_filling = in.readString();
                this.title = in.readString();
                this.scoring_method = in.readInt();
                this.type = in.readInt();
                this.question_id = in.readInt();
                // Rebuilds options through OptionsBean.CREATOR; a list of size 0 comes back as an
                // empty list, while a null list comes back as null.
                this.options = in.createTypedArrayList(OptionsBean.CREATOR);
                this.correct_answers = in.createStringArrayList();
                this.answers = in.createStringArrayList();
                // Any nonzero byte reads as true; the writer only ever uses 1 or 0.
                this.is_correct = in.readByte() != 0;
            }

            /**
             * Creator here is the nested type inherited from the implemented Parcelable interface;
             * createFromParcel delegates to the protected constructor above.
             */
            public static final Creator<QuestionsBean> CREATOR = new Creator<QuestionsBean>() {
                @Override
                public QuestionsBean createFromParcel(Parcel source) {
                    return new QuestionsBean(source);
                }

                @Override
                public QuestionsBean[] newArray(int size) {
                    return new QuestionsBean[size];
                }
            };
        }
    }
}
