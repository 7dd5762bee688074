/*
 * Holds one channel entry: its int id, recommend value and parent id, its image string, and a
 * separate imageLocalPath. It declares no constructor, so Java supplies a public no-argument one
 * that leaves ints at 0 and Strings null.
 */
package cc.jalnotra.jy365.data;

public class ChannelInfos {

	private int Channel_id;
	
	private String Channel_name;
	
	private int Channel_recommend;
	
	private String Channel_img;
	
	private int Parent_ID;
	
    /**
     * Set independently of Channel_img; setting one never changes the other.
     */
    private String imageLocalPath;
	
	public int getChannel_id() {
		return Channel_id;
	}

	public void setChannel_id(int channel_id) {
		Channel_id = channel_id;
	}

	public String getChannel_name() {
		return Channel_name;
	}

	public void setChannel_name(String channel_name) {
		Channel_name = channel_name;
	}

	public int getChannel_recommend() {
		return Channel_recommend;
	}

	public void setChannel_recommend(int channel_recommend) {
		Channel_recommend = channel_recommend;
	}

	public String getChannel_img() {
		return Channel_img;
	}

	public void setChannel_img(String channel_img) {
		Channel_img = channel_img;
	}

	public int getParent_ID() {
		return Parent_ID;
	}

	public void setParent_ID(int parent_ID) {
		Parent_ID = parent_ID;
	}
	
	public String getImageLocalPath() {
		return imageLocalPath;
	}

	public void setImageLocalPath(String imageLocalPath) {
		this.imageLocalPath = imageLocalPath;
	}

}
