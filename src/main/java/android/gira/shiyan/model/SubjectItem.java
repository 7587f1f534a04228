/*
 * Pairs a subject id with a display name. toString returns only the name, so anything that renders
 * the object as text shows the name and not the id.
 */
package android.gira.shiyan.model;

public class SubjectItem extends BaseModel {
	private String name;
	private String subjectid;
	
	/**
	 * The only constructor, so both values must be supplied, with the id first and then the name.
	 */
	public SubjectItem(String subjectid, String name) {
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
	 * Returns the name field directly, which is null if null was passed in or set.
	 */
	@Override
	public String toString() {
		return name;
	}
}
