/*
 * Pairs one question parsed from the server with the live editing state of the form that answers
 * it. Server fields such as title, type, options and the posted lists arrive through parsing and
 * have no setters. The screen adds its views, a grid image adapter, the picked media and two index
 * values through the setters. Because the view and adapter fields are transient, Gson parses and
 * writes the object without touching them, and each Option keeps its own view handles and remark
 * text the same way.
 */
package com.draralia.teacher.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.draralia.teacher.module.survey.adapter.SurveryGridImageAdapter;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a survey being filled in: the question from the server and, kept with it, the
 * answer and the views that edit it. The view fields are transient so Gson leaves them alone.
 */
public class SurveyWriteDetail {
    /**
     * attach_index and my_index are the only int fields with setters, so the screen can store
     * index values on a question after it is parsed.
     */
    private int attach_index;
    /**
     * Transient, so Gson never reads or writes this view, and it stays null until the screen calls
     * setAttachment.
     */
    private transient View attachment;
    private boolean check_post;
    private List<Option> files;
    private int id;
    private boolean is_realname;
    private int my_index;
    private boolean need_sign;
    private List<Option> options;
    /**
     * posts, post_answer and files reuse the Option type, so an element may carry any of its
     * fields; each list stays null when the reply leaves it out.
     */
    private List<Option> post_answer;
    private List<Option> posts;
    private String remark_title;
    private boolean required;
    /**
     * Starts as an empty list when the object is made through its constructor, so picked media can
     * be added with no null check unless setSelectList later passes null.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    private String signature;
    /**
     * Transient like attachment, and null on a freshly parsed object until
     * setSurveryGridImageAdapter is called.
     */
    private transient SurveryGridImageAdapter surveryGridImageAdapter;
    private String title;
    private int type;

    public int getAttach_index() {
        return attach_index;
    }

    public View getAttachment() {
        return attachment;
    }

    public List<Option> getFiles() {
        return files;
    }

    public int getId() {
        return id;
    }

    public int getMy_index() {
        return my_index;
    }

    public List<Option> getOptions() {
        return options;
    }

    public List<Option> getPost_answer() {
        return post_answer;
    }

    public List<Option> getPosts() {
        return posts;
    }

    public String getRemark_title() {
        return remark_title;
    }

    public ArrayList<LocalMedia> getSelectList() {
        return selectList;
    }

    public String getSignature() {
        return signature;
    }

    public SurveryGridImageAdapter getSurveryGridImageAdapter() {
        return surveryGridImageAdapter;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck_post() {
        return check_post;
    }

    public boolean isIs_realname() {
        return is_realname;
    }

    public boolean isNeed_sign() {
        return need_sign;
    }

    public boolean isRequired() {
        return required;
    }

    public void setAttach_index(int attach_index) {
        this.attach_index = attach_index;
    }

    public void setAttachment(View attachment) {
        this.attachment = attachment;
    }

    public void setMy_index(int my_index) {
        this.my_index = my_index;
    }

    public void setSelectList(ArrayList<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    public void setSurveryGridImageAdapter(SurveryGridImageAdapter surveryGridImageAdapter) {
        this.surveryGridImageAdapter = surveryGridImageAdapter;
    }

    /**
     * Serves every list on the question: offered choices, files and posted answers. content and
     * option_answer_remark have setters, so typed text lives on the same object as the server
     * data.
     */
    public static class Option {
        private transient RadioButton choiceRemark;
        private String content;
        private String file_url;
        private int id;
        /**
         * muiti, radioGroup and choiceRemark are transient view handles set by the screen, and
         * they are null on any object just parsed.
         */
        private transient LinearLayout muiti;
        private String name;
        private String option_answer_remark;
        /**
         * post_checked and post_remark are separate lists, and nothing here keeps their sizes
         * equal, so code that indexes both with one position must check each size.
         */
        private List<Boolean> post_checked;
        private List<String> post_remark;
        private transient RadioGroup radioGroup;
        private boolean remark_is_required;
        private String remark_title;
        private boolean show_remark;

        public RadioButton getChoiceRemark() {
            return choiceRemark;
        }

        public String getContent() {
            return content;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getId() {
            return id;
        }

        public LinearLayout getMuiti() {
            return muiti;
        }

        public String getName() {
            return name;
        }

        public String getOption_answer_remark() {
            return option_answer_remark;
        }

        public List<Boolean> getPost_checked() {
            return post_checked;
        }

        public List<String> getPost_remark() {
            return post_remark;
        }

        public RadioGroup getRadioGroup() {
            return radioGroup;
        }

        public String getRemark_title() {
            return remark_title;
        }

        public boolean isRemark_is_required() {
            return remark_is_required;
        }

        public boolean isShow_remark() {
            return show_remark;
        }

        public void setChoiceRemark(RadioButton choiceRemark) {
            this.choiceRemark = choiceRemark;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMuiti(LinearLayout muiti) {
            this.muiti = muiti;
        }

        public void setOption_answer_remark(String option_answer_remark) {
            this.option_answer_remark = option_answer_remark;
        }

        public void setRadioGroup(RadioGroup radioGroup) {
            this.radioGroup = radioGroup;
        }
    }
}
