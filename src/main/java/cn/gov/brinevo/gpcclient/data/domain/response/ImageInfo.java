package cn.gov.brinevo.gpcclient.data.domain.response;

import java.util.ArrayList;

/**
 * Images to preview, as the page sends them: the index to start at and the list of images.
 */
public class ImageInfo {
    private int index;
    private ArrayList<Info> urls;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<Info> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<Info> urls) {
        this.urls = urls;
    }

    public static class Info {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
