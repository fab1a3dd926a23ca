/*
 * Models a tree six levels deep: frame entries hold EvaluateInfoBean items, which hold SubBeanX
 * groups, which hold SubBean items, which hold steps, which hold options. Each level that can be
 * picked has a mutable selected flag, so a screen toggles choices directly on the tree. Because
 * every type is Serializable, the whole tree, flags included, can be put in a bundle. Nothing here
 * keeps a parent's flag in step with its children.
 */
package com.draralia.teacher.model.observation;

import java.io.Serializable;
import java.util.List;

/**
 * The analysis of one observation: for each chosen frame, the abilities with their sub-abilities
 * and steps. Read with Gson from the analysis endpoints and passed on in bundles.
 */
public class AnalysisBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every nested class must also implement Serializable; if one did not, writing the tree into a
     * bundle would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private List<EvaluateInfoBean> evaluate_info;
        private String frame;
        private int frame_id;
        /**
         * Marks whether this frame is chosen. No child setter touches it, so selecting an option
         * or sub-entry does not mark its frame.
         */
        private boolean selected;

        public List<EvaluateInfoBean> getEvaluate_info() {
            return evaluate_info;
        }

        public String getFrame() {
            return frame;
        }

        public int getFrame_id() {
            return frame_id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class EvaluateInfoBean implements Serializable {
            private boolean selected;
            /**
             * showSelected is a second flag kept apart from selected, so a row can be displayed as
             * chosen independently of whether it is chosen; neither setter changes the other flag.
             */
            private boolean showSelected;
            private List<SubBeanX> sub;
            private String title;

            public List<SubBeanX> getSub() {
                return sub;
            }

            public String getTitle() {
                return title;
            }

            public boolean isSelected() {
                return selected;
            }

            public boolean isShowSelected() {
                return showSelected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setShowSelected(boolean showSelected) {
                this.showSelected = showSelected;
            }

            /**
             * SubBeanX has no selected flag, so this level only groups its SubBean children and
             * cannot itself be picked.
             */
            public static class SubBeanX implements Serializable {
                private List<SubBean> sub;
                private String title;

                public List<SubBean> getSub() {
                    return sub;
                }

                public String getTitle() {
                    return title;
                }

                public static class SubBean implements Serializable {
                    private String analysis;
                    private int id;
                    private boolean selected;
                    /**
                     * Each SubBean carries its own steps, so the same step title can appear under
                     * several sub-entries as separate objects.
                     */
                    private List<StepsBeanXX> steps;
                    private String title;

                    public String getAnalysis() {
                        return analysis;
                    }

                    public int getId() {
                        return id;
                    }

                    public List<StepsBeanXX> getSteps() {
                        return steps;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public boolean isSelected() {
                        return selected;
                    }

                    public void setSelected(boolean selected) {
                        this.selected = selected;
                    }

                    /**
                     * StepsBeanXX also has no selected flag; choice at this level is made on its
                     * options.
                     */
                    public static class StepsBeanXX implements Serializable {
                        private String example;
                        private String level_name;
                        private List<OptionsBeanXX> options;
                        private String title;

                        public String getExample() {
                            return example;
                        }

                        public String getLevel_name() {
                            return level_name;
                        }

                        public List<OptionsBeanXX> getOptions() {
                            return options;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public static class OptionsBeanXX implements Serializable {
                            private int id;
                            /**
                             * An option's selected flag is independent of its parent SubBean's
                             * selected flag, so a caller that needs both in step must set each
                             * one.
                             */
                            private boolean selected;
                            private String title;

                            public int getId() {
                                return id;
                            }

                            public String getTitle() {
                                return title;
                            }

                            public boolean isSelected() {
                                return selected;
                            }

                            public void setSelected(boolean selected) {
                                this.selected = selected;
                            }
                        }
                    }
                }
            }
        }
    }
}
