package net.ralrivel.dayi.im.phone.student.fudao.data;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 功能：    学生问题图片：地址、白板上的位置、大小和页码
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

	private StuPic(Parcel in) {
		url = in.readString();
		x = in.readInt();
		y = in.readInt();
		width = in.readInt();
		height = in.readInt();
		page = in.readInt();
	}

	public static final Creator<StuPic> CREATOR = new Creator<StuPic>() {
		@Override
		public StuPic createFromParcel(Parcel in) {
			return new StuPic(in);
		}

		@Override
		public StuPic[] newArray(int size) {
			return new StuPic[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeInt(x);
		dest.writeInt(y);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(page);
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
}
