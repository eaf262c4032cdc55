 create table valmerel_keys (key_id int not null auto_increment primary key);
 create table valmerel_data_source (source_id int not null primary key);
 insert into valmerel_data_source (source_id) values (1);
 create table valmerel_lds (lds_id int not null auto_increment primary key,
  obj_type varchar(255) not null default 'N/A', pds_name varchar(255) not null default 'N/A',
  url varchar(1024) not null default 'N/A', is_ontology int not null default 0);
 create table valmerel_lds_versions (lds_version_id int not null auto_increment primary key,
  lds_id_fk int not null, lds_date date not null, version varchar(255) not null default 'N/A',
  graph_type_id int not null default 1, key (lds_id_fk, lds_date));
 create table valmerel_attributes (att_id int not null auto_increment primary key,
  att_name varchar(255) not null, att_scope varchar(255) not null default 'N/A',
  data_type_id_fk int not null default 1, unique key (att_name, att_scope));
 create table valmerel_obj_versions (obj_id int not null auto_increment, lds_id_fk int not null,
  accession varchar(255) not null, date_from date not null, date_to date not null,
  primary key (obj_id, date_from), key (lds_id_fk, accession), key (lds_id_fk, date_from, date_to));
 create table valmerel_obj_att_values (att_value_id int not null auto_increment primary key,
  obj_id_fk int not null, att_id_fk int not null, date_from date not null, date_to date not null,
  att_value_f float, att_value_i int, att_value_s text, key (obj_id_fk, att_id_fk));
 create table valmerel_rela_types (rela_type_id int not null auto_increment primary key,
  name varchar(255) not null, unique key (name));
 create table valmerel_lds_structure (lds_id_fk int not null, p_obj_id_fk int not null,
  c_obj_id_fk int not null, rela_type_id_fk int not null, date_from date not null, date_to date not null,
  key (lds_id_fk, date_from, date_to), key (c_obj_id_fk), key (p_obj_id_fk));
 create table valmerel_corr_types (corr_type_id int not null auto_increment primary key,
  name varchar(255) not null, descr varchar(1024) not null default 'N/A', unique key (name));
 insert into valmerel_corr_types (name, descr) values ('N/A', 'N/A');
 create table valmerel_obj_corrs (map_version_id_fk int not null, d_obj_id_fk int not null,
  r_obj_id_fk int not null, corr_type_id_fk int not null, confidence decimal(10,6) not null default 0,
  support int not null default 0, user_checked int not null default 0,
  key (map_version_id_fk, d_obj_id_fk), key (map_version_id_fk, r_obj_id_fk));
 create table valmerel_map_classes (map_class_id int not null auto_increment primary key,
  name varchar(255) not null, descr varchar(1024) not null default 'N/A', unique key (name));
 create table valmerel_map_types (map_type_id int not null auto_increment primary key,
  name varchar(255) not null, descr varchar(1024) not null default 'N/A', unique key (name));
 create table valmerel_map_methods (map_method_id int not null auto_increment primary key,
  name varchar(255) not null, descr varchar(1024) not null default 'N/A', unique key (name));
 create table valmerel_map_tools (map_tool_id int not null auto_increment primary key,
  name varchar(255) not null, descr varchar(1024) not null default 'N/A', unique key (name));
 create table valmerel_mappings (map_id int not null auto_increment primary key,
  name varchar(255) not null, d_lds_id_fk int not null, r_lds_id_fk int not null,
  is_instance_map int not null default 0, is_derived int not null default 0,
  map_class_id_fk int not null, map_type_id_fk int not null, map_method_id_fk int not null,
  map_tool_id_fk int not null);
 create table valmerel_map_att_values (map_att_value_id int not null auto_increment primary key,
  map_id_fk int not null, att_id_fk int not null,
  att_value_f float, att_value_i int, att_value_s text, key (map_id_fk));
 create table valmerel_map_versions (map_version_id int not null auto_increment primary key,
  map_id_fk int not null, name varchar(255) not null default 'N/A', creation_date date not null,
  min_conf float not null default 0, min_support int not null default 0,
  num_corrs int not null default 0, num_d_objs int not null default 0, num_r_objs int not null default 0,
  key (map_id_fk));
 create table valmerel_map_src_versions (map_version_id_fk int not null, lds_version_id_fk int not null,
  is_domain int not null default 1, key (map_version_id_fk));
 create table valmerel_map_stats (map_id_fk int not null, num_versions int not null default 0,
  avg_num_corrs float, avg_d_objs float, avg_r_objs float);
 create table valmerel_lds_stats (lds_id_fk int not null, start_lds_version_id_fk int not null,
  stop_lds_version_id_fk int not null, num_versions int not null default 0,
  avg_num_concepts float, avg_num_rels float);
 create table valmerel_lds_version_stats (lds_id_fk int not null, lds_version_id_fk int not null,
  num_objs int not null default 0, num_rels int not null default 0);
 create table valmerel_evol_lds_version_stats (lds_id_fk int not null, lds_version_id_fk int not null,
  version_no int not null, obj_type_id int not null, num int not null default 0);
 create table valmerel_evol_stats (lds_id_fk int not null, from_lds_version_id_fk int not null,
  to_lds_version_id_fk int not null, obj_type_id int not null, evol_type int not null,
  num int not null default 0);
 create table valmerel_evol_map_versions (map_id_fk int not null, from_map_version_id_fk int not null,
  to_map_version_id_fk int not null, added_corrs int, deleted_corrs int, same_corrs int,
  added_corrs_frac float, deleted_corrs_frac float, added_d_objs int, deleted_d_objs int,
  same_d_objs int, added_d_objs_frac float, deleted_d_objs_frac float, added_r_objs int,
  deleted_r_objs int, same_r_objs int, added_r_objs_frac float, deleted_r_objs_frac float);
 create table valmerel_stab_analysis (analysis_id int not null auto_increment primary key,
  name varchar(255) not null, map_name varchar(255) not null, k_versions int not null default 0,
  begin_date date not null, end_date date not null);
 create table valmerel_corr_stabs (analysis_id_fk int not null, d_obj_id_fk int not null,
  r_obj_id_fk int not null, d_accession varchar(255), r_accession varchar(255),
  last_conf float, stab_avg float, stab_wm float, key (analysis_id_fk));
 create table valmerel_work_packs (pack_id int not null auto_increment primary key,
  name varchar(255) not null, descr varchar(1024) not null default 'N/A');
 create table valmerel_match_tasks (task_id int not null auto_increment primary key,
  pack_id_fk int not null, name varchar(255) not null default 'N/A', task_conf text,
  d_lds_version_id_fk int not null, r_lds_version_id_fk int not null, status_id int not null default 0,
  start_time datetime null, end_time datetime null, resource_url varchar(1024), key (pack_id_fk));
 create table valmerel_match_task_objs (task_id_fk int not null, obj_id_fk int not null,
  is_domain int not null, key (task_id_fk));
 create table valmerel_match_task_results (task_id_fk int not null, d_obj_id_fk int not null,
  r_obj_id_fk int not null, confidence float not null default 0, support int not null default 0,
  key (task_id_fk));
 create table tmp_objects (accession varchar(255) not null, key (accession));
 create table tmp_structure (parent_acc varchar(255) not null, child_acc varchar(255) not null,
  rel_type varchar(255) not null, key (child_acc));
 create table tmp_obj_attribute (accession varchar(255) not null, attribute varchar(255) not null,
  scope varchar(255) not null default 'N/A', value text, key (accession));
 create table tmp_add_objects (obj_id int null, accession varchar(255) not null);
 create table tmp_del_objects (obj_id int not null);
 create table tmp_add_att_values (accession varchar(255) not null, att_id int not null, value text);
 create table tmp_del_att_values (att_value_id int not null);
 create table tmp_add_structure (parent_acc varchar(255) not null, child_acc varchar(255) not null,
  rela_type_id int not null);
 create table tmp_del_structure (p_obj_id int not null, c_obj_id int not null, rela_type_id int not null);
 create table test_basic_diff_map (map_type varchar(64) not null, from_md5 varchar(32), to_md5 varchar(32));
 create table test_evol_versions (base_type varchar(64) not null, values_md5 varchar(32),
  version varchar(8) not null);