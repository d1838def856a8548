/*
 * Pairs a JSON message header with a JSON message content object. Both are created up front, so
 * the getters return non-null values unless a setter stores null.
 */
package com.melvinix.securecore.bean;

public class returnData
{
    public ReturnHeader     message_header   =new ReturnHeader();//格式：JSON;Json 格式消息头
    public ReturnContent    message_content  =new ReturnContent();//格式：JSON;Json 格式消息内容


    @Override
    public String toString() {
        // Joins both parts with no separator between the header text and the content label.
        return "message_header:" + message_header.toString() + "message_content:" + message_content.toString();
    }

    public ReturnContent getMessage_content() {
        return message_content;
    }

    public ReturnHeader getMessage_header() {
        return message_header;
    }

    public void setMessage_content(ReturnContent message_content) {
        this.message_content = message_content;
    }

    public void setMessage_header(ReturnHeader message_header) {
        this.message_header = message_header;
    }
}
