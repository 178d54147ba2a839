/*
 * Mutable holder of one group chat's details: account, id, room URI, type and state, subject,
 * picture, participants, and supported features and media types. Its fields are protected and
 * exposed through plain getters and setters that store and return the given references, never
 * copies. The two enums turn integer codes into a type and a state, and both log and return null
 * for codes they do not know.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Date;
import java.util.Set;

public class GroupChatInfo
{
    public enum GroupChatType {
        GC_TYPE_NONE,
        GC_TYPE_RCS,        // a group chat (operations for add member, leave group chat, rename group...)
        GC_TYPE_BROADCAST,  // a chat where only owner can send messages, others can only read...
        GC_TYPE_GROUPMMS,   // a group MMS (use XMS SigComp for communication, same handling as GC_TYPE_RCS in UI)

        ;


        /**
         * Codes 0 to 3 map in declaration order; for example 3 gives GC_TYPE_GROUPMMS, while 4 is
         * logged under COMLib.GroupChatInfo and returns null.
         */
        private static GroupChatType fromInt(int val) {
            switch (val) {
                case 0: return GC_TYPE_NONE;
                case 1: return GC_TYPE_RCS;
                case 2: return GC_TYPE_BROADCAST;
                case 3: return GC_TYPE_GROUPMMS;

                default:
                    ReportManagerAPI.error("COMLib.GroupChatInfo", "unknown GroupChatType: " + val);
                    return null;
            }
        }
    }

    public enum GroupChatState {
        GC_STATE_NONE,
        GC_STATE_INVITING,          // we are creating a group chat: INVITE sent, waiting for reply
        GC_STATE_INVITED,           // we got an invited to a conference
        GC_STATE_CONNECTING,        // waiting for 200 OK on an INVITE we have sent
        GC_STATE_CONNECTED,         // 200 OK sent or received
        GC_STATE_DISCONNECTED,      // we have sent a BYE and are awaiting the response
        GC_STATE_CLOSED,

        ;

        /**
         * Codes 0 to 6 map in declaration order, so a new state must go at the matching position
         * in both the constants and this switch.
         */
        private static GroupChatState fromInt(int val) {
            switch (val) {
                case 0: return GC_STATE_NONE;
                case 1: return GC_STATE_INVITING;
                case 2: return GC_STATE_INVITED;
                case 3: return GC_STATE_CONNECTING;
                case 4: return GC_STATE_CONNECTED;
                case 5: return GC_STATE_DISCONNECTED;
                case 6: return GC_STATE_CLOSED;

                default:
                    ReportManagerAPI.error("COMLib.GroupChatInfo", "unknown GroupChatState: " + val);
                    return null;
            }
        }
    }


    /**
     * No field is initialised in this class, so until set the object references are null, the ints
     * 0 and m_owner false.
     */
    protected int                       m_accId;
    protected Date                      m_historyTimestamp;
    protected int                       m_id;               // individual GroupChat ID

    protected String                    m_opaqueTag;

    // data set by the caller and kept as is
    protected String                    m_otherData;

    protected Set<GroupChatParticipant> m_participants;
    protected FileStorePath             m_picture;
    /**
     * m_pictureTimestamp, m_subjectTimestamp and m_owner have getters but no setters here. Being
     * protected, they can be assigned from subclasses or from code in the same package.
     */
    protected Date                      m_pictureTimestamp;
    protected GroupChatState            m_state;
    protected String                    m_subject;
    protected Date                      m_subjectTimestamp;
    protected Set<String>               m_supportedFeatures;
    protected Set<MediaType>            m_supportedMediaTypes;
    protected GroupChatType             m_type;
    protected URI                       m_uri;              // chat room URI
    protected boolean                   m_owner;

    public int getAccId() { return m_accId; }
    public Date getHistoryTimestamp() { return m_historyTimestamp; }
    /**
     * Throws NullPointerException if no history timestamp has been set, because the field starts
     * as null.
     */
    public long getHistoryTimestampMilliseconds() { return m_historyTimestamp.getTime(); }
    public int getId() { return m_id; }
    public String getOpaqueTag() { return m_opaqueTag; }
    public String getOtherData() { return m_otherData; }
    /**
     * Returns the stored set itself, so changes made through it change this object.
     */
    public Set<GroupChatParticipant> getParticipants() { return m_participants; }
    public FileStorePath getPicture() { return m_picture; }
    public Date getPictureTimestamp() { return m_pictureTimestamp; }
    public GroupChatState getState() { return m_state; }
    public String getSubject() { return m_subject; }
    public Date getSubjectTimestamp() { return m_subjectTimestamp; }
    public Set<String> getSupportedFeatures() { return m_supportedFeatures; }
    public Set<MediaType> getSupportedMediaTypes() { return m_supportedMediaTypes; }
    public GroupChatType getType() { return m_type; }
    public URI getUri() { return m_uri; }
    public boolean isOwner() { return m_owner; }

    public void setAccId(int accId)
    {
        m_accId = accId;
    }

    public void setHistoryTimestamp(Date historyTimestamp)
    {
        m_historyTimestamp = historyTimestamp;
    }

    public void setId(int id)
    {
        m_id = id;
    }

    public void setOpaqueTag(String opaqueTag)
    {
        m_opaqueTag = opaqueTag;
    }

    public void setOtherData(String otherData)
    {
        m_otherData = otherData;
    }

    /**
     * Keeps the caller's set rather than a copy, so the caller's later changes show up here.
     */
    public void setParticipants(Set<GroupChatParticipant> participants)
    {
        m_participants = participants;
    }

    public void setPicture(FileStorePath picture)
    {
        m_picture = picture;
    }

    public void setState(GroupChatState state)
    {
        m_state = state;
    }

    public void setSubject(String subject)
    {
        m_subject = subject;
    }

    /**
     * Decodes the bytes with the platform default charset; a null array throws
     * NullPointerException.
     */
    public void setSubject(byte[] subjectBytes)
    {
        m_subject = new String(subjectBytes);
    }

    public void setSupportedFeatures(Set<String> supportedFeatures)
    {
        m_supportedFeatures = supportedFeatures;
    }

    public void setSupportedMediaTypes(Set<MediaType> supportedMediaTypes)
    {
        m_supportedMediaTypes = supportedMediaTypes;
    }

    public void setType(GroupChatType type)
    {
        m_type = type;
    }

    public void setUri(URI uri)
    {
        m_uri = uri;
    }



}
