/*
 * Holds one communication-book entry for display. It is built from a CommBookMessage by rspToBean,
 * or filled through plain accessors. rspToBean copies the response fields one to one and leaves
 * translateContent, uri, id, attachmentName and guardian_relation_name for callers to set
 * afterwards. Identity rests only on msgId: equals and hashCode both read it, so two instances
 * with the same id count as the same message in sets, maps and list lookups, whatever their other
 * fields hold.
 */
package com.draralia.teacher.model;

import com.draralia.teacher.http.NetworkBean.CommBookMessage;
import com.draralia.teacher.http.NetworkBean.ReplyInfo;

import java.util.ArrayList;
import java.util.List;

public class Message {
    /**
     * is_replay and replay_to_info are public, and rspToBean assigns them straight from the
     * response; replay_to_info then refers to the same ReplyInfo object as the CommBookMessage, so
     * a change through either is seen by both.
     */
    public boolean is_replay;
    public ReplyInfo replay_to_info;
    public String thumbnail_img;
    public Message() {
    }

    /**
     * Literal content-type strings; rspToBean stores content_type in msgType unchanged, so msgType
     * equals one of these only if the response carried exactly that string.
     */
    public static final String TYPE_MESSAGE = "text";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_EMOJI = "gif";

    public static final String TYPE_ANNOUNCEMENT = "announcement";
    public static final String TYPE_FINANCE = "finance";
    public static final String TYPE_HAPPENING = "happening";

    private String avatar;
    private String msgContent;
    private String translateContent;
    private String sendName;
    private String sendTime;
    private String url; //图片/视频/语音的url
    private long msgId;
    private boolean recall;
    private String msgType;
    private long studentid;
    private int is_read;
    private String audioLength;
    /**
     * rspToBean fills both publishbyid and create_by from bean.create_by, so after conversion they
     * hold the same value until a setter changes one of them.
     */
    private long publishbyid;
    private long create_by;
    private String uri;
    private String filename;
    private long id;
    private String attachmentName;
    /**
     * Starts as an empty list so the getter returns non-null until a setter passes null; rspToBean
     * never fills it.
     */
    private List<GuardianRelationNameBean> guardian_relation_name = new ArrayList<>();
    private int obj_id;

    /**
     * bean must be non-null, since its first field read would throw otherwise. image_url lands in
     * url, content in msgContent, content_type in msgType and name in sendName.
     */
    public static Message rspToBean(CommBookMessage bean) {
        Message data = new Message();
        data.setAvatar(bean.avatar);
        data.setMsgContent(bean.content);
        data.setMsgType(bean.content_type);
        data.setSendTime(bean.create_time);
        data.setSendName(bean.name);
        data.setStudentid(bean.student);
        data.setMsgId(bean.id);
        data.setUrl(bean.image_url);
        data.setPublishbyid(bean.create_by);
        data.setRecall(bean.recalled);
        data.setAudioLength(bean.audio_length);
        data.setIs_read(bean.is_read);
        data.setCreate_by(bean.create_by);
        data.setFilename(bean.filename);
        data.setThumbnail_img(bean.thumbnail_img);
        data.is_replay = bean.is_replay;
        data.replay_to_info= bean.replay_to_info;
        data.setObj_id(bean.obj_id);
        return data;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getThumbnail_img() {
        return thumbnail_img;
    }

    public void setThumbnail_img(String thumbnail_img) {
        this.thumbnail_img = thumbnail_img;
    }

    public void setGuardian_relation_name(List<GuardianRelationNameBean> guardian_relation_name) {
        this.guardian_relation_name = guardian_relation_name;
    }

    public List<GuardianRelationNameBean> getGuardian_relation_name() {
        return guardian_relation_name;
    }

    /**
     * One element of guardian_relation_name, pairing a relation string with a student__fullname
     * string, with plain accessors only.
     */
    public static class GuardianRelationNameBean {
        private String relation;
        private String student__fullname;

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getStudent__fullname() {
            return student__fullname;
        }

        public void setStudent__fullname(String student__fullname) {
            this.student__fullname = student__fullname;
        }
    }


    public int is_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public long getStudentid() {
        return studentid;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public String getTranslateContent() {
        return translateContent;
    }

    public void setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getPublishbyid() {
        return publishbyid;
    }

    public void setPublishbyid(long publishbyid) {
        this.publishbyid = publishbyid;
    }

    public long getCreate_by() {
        return create_by;
    }

    public void setCreate_by(long create_by) {
        this.create_by = create_by;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getObj_id() {
        return obj_id;
    }

    public void setObj_id(int obj_id) {
        this.obj_id = obj_id;
    }

    /**
     * Compares on msgId alone; instanceof also rejects null. Two messages both left at the default
     * msgId 0 count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;

        Message msg = (Message) o;

        return getMsgId() == msg.getMsgId();

    }

    /**
     * Folds the 64-bit msgId into 32 bits by XORing its high half into its low half, which keeps
     * it consistent with equals. Example: msgId 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (getMsgId() ^ (getMsgId() >>> 32));
    }
}
