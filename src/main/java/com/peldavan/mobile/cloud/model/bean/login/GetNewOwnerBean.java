/*
 * Mutable record of one platform entry with id, name, domain, domain_prefix and owner, all set
 * through setters; PlatBean's data is a list of these. id is an int and reads as 0 when absent.
 */
package com.peldavan.mobile.cloud.model.bean.login;

/**
 * The selected platform (school); domain is the host of its services.
 */
public class GetNewOwnerBean {

    private int id;
    private String name;
    private String domain;
    private String domain_prefix;
    private String owner;

    /**
     * The explicit no-argument constructor keeps default construction available to reflective
     * mappers and to callers that fill the fields one by one.
     */
    public GetNewOwnerBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain_prefix() {
        return domain_prefix;
    }

    public void setDomain_prefix(String domain_prefix) {
        this.domain_prefix = domain_prefix;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
