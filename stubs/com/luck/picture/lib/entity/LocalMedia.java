// Stand-in for PictureSelector's picked-media entry (PictureSelector is not served by any registry): unnamed's
// MediaResultCallback names it as a list element and reads no member.
package com.luck.picture.lib.entity;

public class LocalMedia {
}
