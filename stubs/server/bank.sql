-- Stand-in for the app's backend server: the question bank it zips and serves (Room's schema, user_version 0).
CREATE TABLE `categories` (`id` INTEGER, `name` TEXT, `parent_id` INTEGER, `type` INTEGER, `sort` INTEGER, `exam_time` INTEGER, `exam_scores` INTEGER, PRIMARY KEY(`id`));
CREATE TABLE `question` (`id` INTEGER, `category_id` INTEGER, `type` INTEGER, `question` TEXT, `options` TEXT, `answer` TEXT, `explain` TEXT, `scores` INTEGER, PRIMARY KEY(`id`));

-- type 2 = subject (ChapterActivity tabs), type 3 = chapter (parent_id = subject id), type 4 = past paper (PreviousExamGenerateActivity)
INSERT INTO categories VALUES (1,'基础护理学',NULL,2,1,NULL,NULL);
INSERT INTO categories VALUES (2,'内科护理学',NULL,2,2,NULL,NULL);
INSERT INTO categories VALUES (11,'第一章 护理学概论',1,3,1,NULL,NULL);
INSERT INTO categories VALUES (12,'第二章 生命体征',1,3,2,NULL,NULL);
INSERT INTO categories VALUES (21,'第一章 呼吸系统',2,3,1,NULL,NULL);
INSERT INTO categories VALUES (22,'第二章 循环系统',2,3,2,NULL,NULL);
INSERT INTO categories VALUES (31,'2023年真题',NULL,4,1,30,100);
INSERT INTO categories VALUES (32,'2024年真题',NULL,4,2,20,100);

-- question types: 1 single, 2 multiple, 3 judge (single-choice screen), 8 short answer (text screen), 9 essay (text screen)
-- options = JSON object letter->text; answer = letters sorted and concatenated ("AC"); explain = HTML
INSERT INTO question VALUES (101,11,1,'<p>护理学的四个基本概念不包括：</p>','{"A":"人","B":"环境","C":"健康","D":"医院"}','D','<p>四个基本概念是人、环境、健康、护理。</p>',NULL);
INSERT INTO question VALUES (102,11,1,'<p>看图选择正确的体温计：</p><img src="data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="/>','{"A":"口表","B":"肛表"}','A','<p>口表用于口腔测温。</p>',NULL);
INSERT INTO question VALUES (103,11,2,'<p>属于护理程序步骤的有：</p>','{"A":"评估","B":"治疗","C":"计划","D":"手术"}','AC','<p>评估、诊断、计划、实施、评价。</p>',NULL);
INSERT INTO question VALUES (104,11,3,'<p>护理的对象仅是病人。</p>','{"A":"正确","B":"错误"}','B','<p>对象是所有人。</p>',NULL);
INSERT INTO question VALUES (105,11,8,'<p>简述护理程序的步骤。</p>',NULL,NULL,'<p>参考答案：评估、诊断、计划、实施、评价。</p>',NULL);
INSERT INTO question VALUES (106,12,1,'<p>成人正常脉率为每分钟：</p>','{"A":"40-60次","B":"60-100次","C":"100-120次"}','B','<p>60-100次/分。</p>',NULL);
INSERT INTO question VALUES (107,12,2,'<p>影响血压的因素有：</p>','{"A":"年龄","B":"性别","C":"血型","D":"体位"}','ABD','<p>血型无关。</p>',NULL);
INSERT INTO question VALUES (108,12,3,'<p>腋温正常值高于口温。</p>','{"A":"正确","B":"错误"}','B','<p>腋温略低于口温。</p>',NULL);
INSERT INTO question VALUES (109,12,8,'<p>简述测量血压的注意事项。</p>',NULL,NULL,'<p>定时间、定部位、定体位、定血压计。</p>',NULL);
INSERT INTO question VALUES (201,21,1,'<p>慢性支气管炎最主要的病因是：</p>','{"A":"吸烟","B":"饮酒","C":"遗传"}','A','<p>吸烟。</p>',NULL);
INSERT INTO question VALUES (202,21,2,'<p>支气管哮喘的典型表现有：</p>','{"A":"呼气性呼吸困难","B":"哮鸣音","C":"咯血"}','AB','<p>咯血不典型。</p>',NULL);
INSERT INTO question VALUES (203,21,3,'<p>肺炎链球菌肺炎首选青霉素。</p>','{"A":"正确","B":"错误"}','A','<p>首选青霉素G。</p>',NULL);
INSERT INTO question VALUES (204,21,8,'<p>简述有效咳嗽的方法。</p>',NULL,NULL,'<p>深吸气后屏气，再用力咳出。</p>',NULL);
INSERT INTO question VALUES (205,22,1,'<p>心力衰竭最常见的诱因是：</p>','{"A":"感染","B":"运动","C":"饮水"}','A','<p>呼吸道感染。</p>',NULL);
INSERT INTO question VALUES (206,22,2,'<p>洋地黄中毒表现有：</p>','{"A":"恶心","B":"黄视","C":"多尿","D":"心律失常"}','ABD','<p>多尿不是。</p>',NULL);
INSERT INTO question VALUES (207,22,3,'<p>高血压病人应低盐饮食。</p>','{"A":"正确","B":"错误"}','A','<p>每日食盐<6g。</p>',NULL);
INSERT INTO question VALUES (208,22,9,'<p>论述心绞痛的护理措施。</p>',NULL,NULL,'<p>休息、吸氧、用药、健康教育。</p>',NULL);
-- past paper 31 (scores per question summed for the paper total)
INSERT INTO question VALUES (301,31,1,'<p>无菌持物钳浸泡液面应浸没钳轴节以上：</p>','{"A":"1cm","B":"2-3cm","C":"5cm"}','B','<p>2-3cm。</p>',2);
INSERT INTO question VALUES (302,31,1,'<p>静脉输液最常用的部位是：</p>','{"A":"手背静脉","B":"股静脉"}','A','<p>手背静脉网。</p>',2);
INSERT INTO question VALUES (303,31,2,'<p>导尿术的注意事项有：</p>','{"A":"严格无菌","B":"一次放尿不超过1000ml","C":"随意用力"}','AB','<p>见教材。</p>',4);
INSERT INTO question VALUES (304,31,3,'<p>青霉素皮试阴性可直接注射。</p>','{"A":"正确","B":"错误"}','A','<p>阴性可用。</p>',1);
INSERT INTO question VALUES (305,31,8,'<p>简述压疮的分期。</p>',NULL,NULL,'<p>淤血红润期、炎性浸润期、浅度溃疡期、坏死溃疡期。</p>',10);
INSERT INTO question VALUES (311,32,1,'<p>吸氧浓度公式中氧流量为2L/min时浓度为：</p>','{"A":"29%","B":"33%"}','A','<p>21+4×2=29。</p>',5);
INSERT INTO question VALUES (312,32,3,'<p>鼻饲液温度为38-40℃。</p>','{"A":"正确","B":"错误"}','A','<p>正确。</p>',5);
