/*
 * Parcelable record of a picture url and its x, y, width, height and page, so it can be passed in
 * Intents or Bundles.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学生上传的题目图片及其在白板上的位置（TCP 129）
 */
public class StuPic implements Parcelable {
	private String url;
	private int x;
	private int y;
	private int width;
	private int height;
	private int page;

	public StuPic() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * The content holds no file descriptors, hence 0.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is url, x, y, width, height, page; createFromParcel reads in that same order, so
	 * adding a field means changing both in step.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(page);
	}

	public static final Creator<StuPic> CREATOR = new Creator<StuPic>() {
		public StuPic createFromParcel(Parcel in) {
			StuPic p = new StuPic();
			p.url = in.readString();
			p.x = in.readInt();
			p.y = in.readInt();
			p.width = in.readInt();
			p.height = in.readInt();
			p.page = in.readInt();
			return p;
		}

		// Sized array for the Parcelable framework; its elements start as null.
		public StuPic[] newArray(int size) {
			return new StuPic[size];
		}
	};
}
