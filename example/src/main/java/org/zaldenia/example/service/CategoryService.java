/*
 * Empty subclass of BaseTreeCrudService, giving the category tree its own service class.
 */
package org.zaldenia.example.service;

import org.zaldenia.fwk.service.BaseTreeCrudService;

public class CategoryService extends BaseTreeCrudService {

}
