/*
 * String constants for the XML form of the repository: header values written with it (title,
 * version, vendor, namespace reference) and the element tag names for the repository and its
 * applications, instances, documents, init-vars and share-spaces. Interface fields are implicitly
 * public, static and final.
 */
package com.velvotix.xotics.dialect.xape.core.model;

/**
 * Repository related constants
 */
public interface RepConstants {

  /**
   * 'repository' XML representation related constants:
   */
  public final String TITLE = "REPOSITORY";
  public final String VERSION = "2.1";
  public final String VENDOR = "Virtual Weaver Company";
  public final String NS_REF = "http://www.velvotix.com/XAPE/repository/repository200.dtd";

  public final String REPOSITORY_TAG = "repository";
  public final String APPLICATIONS_TAG = "applications"; 
  public final String APPLICATION_TAG = "application"; 
  public final String INSTANCE_TAG = "instance"; 
  public final String DOCUMENTS_TAG = "documents"; 
  public final String DOCUMENT_TAG = "document"; 
  public final String INIT_VARS_TAG = "init-vars"; 
  public final String INIT_VAR_TAG = "init-var"; 
  public final String SHARE_SPACES_TAG = "share-spaces"; 
  public final String SHARE_SPACE_TAG = "share-space"; 
  }
