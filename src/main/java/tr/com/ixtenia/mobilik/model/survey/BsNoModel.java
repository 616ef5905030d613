/*
 * Pairs a hash with a personnel number as public, Serializable string fields.
 */
package tr.com.ixtenia.mobilik.model.survey;

import java.io.Serializable;

public class BsNoModel implements Serializable{
	public String hash ;

	public BsNoModel(String hash, String personnelNo) {
		super();
		this.hash = hash;
		this.personnelNo = personnelNo;
	}

	/**
	 * Declared after the first constructor, which still assigns it, since Java does not tie field
	 * use in constructors to declaration order.
	 */
	public String personnelNo ;

	public BsNoModel() {
		
	}
	
	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getPersonnelNo() {
		return personnelNo;
	}

	public void setPersonnelNo(String personnelNo) {
		this.personnelNo = personnelNo;
	}


}
