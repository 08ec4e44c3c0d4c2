/*
 * Plain data holder for one audio search result: an integer id plus title, subtitle, url, md5 and
 * image strings, each read and written through a getter and setter pair. Extending
 * SearchResultItem lets it sit in the result list that the text watcher filters by type.
 */
package sstore;

public class AudioInfo extends SearchResultItem {
	private int id;
	private String title;
	private String subtitle;
	private String url;
	private String md5;
	private String image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
