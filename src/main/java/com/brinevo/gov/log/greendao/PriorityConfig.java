/*
 * Holds one PRIORITY_CONFIG row as four plain fields. The full constructor and the setters only
 * assign, with no checks, so any field can be null, and the no-argument constructor leaves every
 * field null.
 */
package com.brinevo.gov.log.greendao;

/**
 * Entity of table PRIORITY_CONFIG: a priority override from the log config (type "type", "position" or "priority").
 */
public class PriorityConfig {

    private Long id;
    private String type;
    private String name;
    /**
     * Boxed, so an unset priority stays null; unboxing it into an int throws NullPointerException.
     */
    private Integer priority;

    public PriorityConfig() {
    }

    public PriorityConfig(Long id, String type, String name, Integer priority) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.priority = priority;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
