/*
 * A plain record of one downloaded post, as stored in myTable. Its fields are package-private.
 * VideoInfoTask fills them through the setters, and HistoryDatabase.getAll fills them directly;
 * only getAll sets id.
 */
package app.downloader;

public class HistoryItem {
     int id;
     String thumb;
     String url;
     String urlShare;
     String username;
     String avatar;
     String caption;

     String postId;
     public void setAvatar(String avatar) {
          this.avatar = avatar;
     }

     public void setCaption(String caption) {
          this.caption = caption;
     }

     public void setPostId(String postId) {
          this.postId = postId;
     }

     public void setThumb(String thumb) {
          this.thumb = thumb;
     }

     public void setUrl(String url) {
          this.url = url;
     }

     public void setUrlShare(String urlShare) {
          this.urlShare = urlShare;
     }

     public void setUsername(String username) {
          this.username = username;
     }

}
