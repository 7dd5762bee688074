/*
 * Holds a node id, a status string and an int time, each behind a getter and setter. Only code in
 * this package can call its no-argument constructor.
 */
package cc.jalnotra.jy365.data;

public class NodeList {

	private String NodeID;
	
	private String Status;
	
	private int Time;
	
	NodeList(){}

	public String getNodeID() {
		return NodeID;
	}

	public void setNodeID(String nodeID) {
		NodeID = nodeID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public int getTime() {
		return Time;
	}

	public void setTime(int time) {
		Time = time;
	}
	
	
	
}
