package org.zaldenia.example.data.model;

import org.zaldenia.fwk.data.model.BaseTreeNode;

/**
 * Catégorie de produits, rangée en arbre sous la racine "Catalogue".
 */
public class Category extends BaseTreeNode {

	private String libelle;

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
