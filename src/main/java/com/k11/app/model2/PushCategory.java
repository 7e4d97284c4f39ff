/*
 * Maps one Item element of a member's category list, holding its category, ranking and category
 * id, all as strings.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "Item")
public class PushCategory {
    @XmlElement(name = "MBRCATEGORY")
    public String MBRCATEGORY;

    @XmlElement(name = "RANKING")
    public String RANKING;

    @XmlElement(name = "MBRCATEID")
    public String MBRCATEID;

}
