insert into category (id, libelle, node_index, nb_children, parent_id, parent_level1_id) values (1, 'Catalogue', null, 0, null, null);
