/*
 * Holds the same id-and-name pair as SubjectItem, with the same constructor order and a toString
 * that returns the name alone. The two are separate classes, so one cannot be passed where the
 * other is expected.
 */
package android.gira.shiyan.model;

public class SubjectOption extends BaseModel {
	private String subjectid;
	private String name;
	
	public SubjectOption(String subjectid, String name) {
		this.subjectid = subjectid;
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	public String getSubjectid() {
		return subjectid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}
	
	/**
	 * Returning only the name means two options with different ids but the same name look
	 * identical when shown as text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
