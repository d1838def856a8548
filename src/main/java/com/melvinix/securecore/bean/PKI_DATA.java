/*
 * Wraps a byte array together with a size that is stored separately and not kept in step with the
 * array. The byte[] constructor and the single-String constructor derive the size from the bytes,
 * but the (byte[], int) and (String, int) constructors take it as given. setValue and
 * setValueString leave it unchanged, and setSize changes it alone. equals, isEmpty and the string
 * getters go by size, so callers that replace the bytes must also call setSize, as
 * ECCSignatureBlob.getSigndata does.
 */
package com.melvinix.securecore.bean;

import java.io.UnsupportedEncodingException;

/**
 * PKI_DATA
 */
public class PKI_DATA
{
    private byte[] value;
    private byte[] stringByteUtf8;
    private byte[] bttemp;

    private int size = 0;
    @Override
    public boolean equals(Object object)
    {
        try
        {
            // Two instances of size 0 are equal whatever their bytes. Otherwise the sizes must
            // match and the first size bytes are compared. A null array, or a size past the end of
            // an array, ends in the catch and returns false.
            if(this.isEmpty() && object instanceof PKI_DATA)
            {
                return (((PKI_DATA)object)).isEmpty();
            }else if(object instanceof PKI_DATA)
            {
                PKI_DATA objectData = (PKI_DATA)object;
                if(getSize() != objectData.getSize())
                {


                    return false;
                }
                byte[] tempbuf = getValue();
                byte[] tobjbuf = objectData.getValue();
                for(int i=0;i<getSize();i++)
                {
                    if(tempbuf[i] != tobjbuf[i])
                    {
                        return false;
                    }

                }
            }
            else
            {
                return false;
            }

        }catch (Exception e)
        {
            return false;
        }
        
        return true;
    }

    public PKI_DATA()
    {
        size = 0;
        value = null;
    }

    // SKF原字节数组返回（去除首尾空白）
    public String getValueString() {
        // Size 0 returns an empty string even when bytes are set. Otherwise the whole array, not
        // just size bytes, is decoded with the platform default charset.
        if (size == 0)
        {
            return new String("");
        }
        else
        {
            return new String(value).trim();
        }
    }

    // 字符数组原数据返回
    public String getValueStringOrg() {
        if (size == 0)
        {
            return new String("");
        }
        else
        {
            return new String(value);
        }
    }

    public void setValueString(String valueString) {
        value = valueString.getBytes();
        return;
    }
    public void setValue(byte[] valueByte) {
        value = valueByte;
        return;
    }
    public void setValue(byte valueByte,int Position) {
        // Requires a non-null array and a position below its length, or an exception is thrown.
        value[Position] = valueByte;
    }

    public PKI_DATA(String stringValue, int size) {
        // size is kept as passed, not taken from the encoded length. stringByteUtf8 is filled only
        // by this constructor and the single-String one.
        this.size = size;
        value = stringValue.getBytes();

        try {
            stringByteUtf8 = stringValue.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public PKI_DATA(byte[] byteValue) {
        size = byteValue.length;
        value = byteValue;
    }

    public PKI_DATA(byte[] byteValue, int size) {
        this.size = size;
        this.value = byteValue;
    }

    public PKI_DATA(String stringValue) {
        String stringValueTmp = stringValue;
        try {
            stringByteUtf8 = stringValueTmp.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        bttemp = stringValue.getBytes();
        value = bttemp;
        size = bttemp.length;
    }

    public PKI_DATA(char b, int size) {
        String tmp = new String();
        // Repeats b size times. size counts characters, so value can be longer than size when b
        // encodes to several bytes. For example, ('0', 3) gives "000" and size 3.
        for(int i=0; i < size; i++) {
            tmp = tmp.concat(new Character(b).toString());
        }
        this.value = tmp.getBytes();

        this.size = size;
    }

    public int getSize() {
        return size;
    }
    public byte[] getStringByteUtf8() {
        return stringByteUtf8;
    }
    public byte[] getValue() {
        return value;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
