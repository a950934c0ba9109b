# generates this area's plain layouts (run once; not part of the build)
import os
A='xmlns:android="http://schemas.android.com/apk/res/android"'
XL='com.example.YNQYFW.xlistview.XListView'
NG='com.example.YNQYFW.util.NoScrollGridView'
RB='com.example.YNQYFW.util.RatingBar'
TL='android.support.design.widget.TabLayout'
def v(tag, id=None, text=None, w='match_parent', h='wrap_content', extra='', kids=None, orient=None):
    s='<%s' % tag
    if id: s+=' android:id="@+id/%s"' % id
    s+=' android:layout_width="%s" android:layout_height="%s"' % (w,h)
    if orient: s+=' android:orientation="%s"' % orient
    if text is not None: s+=' android:text="%s"' % text
    if extra: s+=' '+extra
    if kids is None: return s+' />'
    return s+'>\n'+'\n'.join(kids)+'\n</%s>' % tag
def tv(id, text='', extra=''): return v('TextView', id, text, extra=extra+' android:padding="4dp"')
def img(id, size='48dp', extra='', src='@drawable/qd'): return v('ImageView', id, None, size, size, 'android:src="%s" android:contentDescription="%s" %s' % (src, id, extra))
def btn(id, text, extra=''): return v('Button', id, text, 'wrap_content', extra=extra)
def et(id, hint=''): return v('EditText', id, None, extra='android:hint="%s"' % hint)
def rl(id, kids, extra=''): return v('RelativeLayout', id, kids=[v('LinearLayout', None, orient='vertical', kids=kids)], extra=extra)
def ll(kids, id=None, orient='vertical', extra=''): return v('LinearLayout', id, kids=kids, orient=orient, extra=extra)
def header(title_id='title', title='', more=()):
    return ll([v('TextView', 'bt_back_v', '返回', 'wrap_content', extra='android:onClick="bt_back" android:padding="12dp" android:textColor="#FFFFFF"'),
               v('TextView', title_id, title, '0dp', extra='android:layout_weight="1" android:padding="12dp" android:textColor="#FFFFFF"')] + list(more),
              orient='horizontal', extra='android:background="@color/btground"')
def root(kids, scroll=False):
    body=ll(kids)
    if scroll: body=v('ScrollView', None, kids=[body], h='match_parent')
    return body
def write(name, node):
    node=node.replace('<LinearLayout', '<LinearLayout '+A, 1) if node.startswith('<LinearLayout') else node.replace('<ScrollView', '<ScrollView '+A, 1)
    open(os.path.join('src/main/res/layout', name+'.xml'),'w').write('<?xml version="1.0" encoding="utf-8"?>\n'+node+'\n')

LIST=lambda id='XKListView': v(XL, id, h='0dp', extra='android:layout_weight="1"')

write('qdlst', ll([
    header('title', '服务打卡', [img('chat', '40dp', src='@drawable/qd'), img('chat1', '40dp', 'android:visibility="gone"', src='@drawable/qd'),
                               btn('serch', '打卡')]),
    v(TL, 'tab', extra='app:tabMode="scrollable"'.replace('app:', 'android:tag="') and ''),
    tv('zs'),
    LIST(),
    ll([v('EditText', 'commentEdit', None, '0dp', extra='android:layout_weight="1" android:hint="评论"'), btn('commentButton', '发送')],
       'commentLinear', 'horizontal', 'android:visibility="gone"'),
], extra='android:layout_width="match_parent"'.replace('android:layout_width="match_parent"','')) .replace('<LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content"', '<LinearLayout android:layout_width="match_parent" android:layout_height="match_parent"', 1))

write('qditem_new', ll([
    ll([img('im1'), ll([tv('text1'), tv('text1_1')], extra='android:layout_weight="1"'.replace('','')), tv('sj')], orient='horizontal'),
    tv('text2_1'), tv('text3'), tv('text4_1'), tv('text5_1'), tv('text6'), tv('text6_1'), tv('ccsy'),
    v(NG, 'gridView', extra='android:numColumns="3"'),
    ll([v('TextView', 'message_last', '赞', 'wrap_content', extra='android:padding="6dp"'), v('TextView', 'message_last1', '取消赞', 'wrap_content', extra='android:padding="6dp"'),
        img('show_msg_zan', '32dp', src='@drawable/qd'), img('show_msg_zan1', '32dp', src='@drawable/qd'),
        v('TextView', 'show_pinglun1', '评论', 'wrap_content', extra='android:padding="6dp"'), img('show_pinglun', '32dp', src='@drawable/qd')], orient='horizontal'),
    rl('show_dainzan_buju', [tv('text4_4')]),
    rl('pl', [tv('textView1'), tv('info_text1')]),
]))

write('qditem', ll([
    ll([img('im1'), ll([tv('text1'), tv('text1_1')]), tv('sj')], orient='horizontal'),
    tv('text2_1'), tv('text3'), tv('text4_1'), tv('text5_1'), tv('text6'), tv('text6_1'),
    v(NG, 'gridView', extra='android:numColumns="3"'),
]))

write('qd_xj', root([
    header('bt', '服务打卡'),
    rl('R1', [tv('t1', '企业名称'), tv('t2')]),
    rl('R2', [tv('t3', '行业'), tv('t4')]),
    rl('R3', [tv('t5', '所属区域'), tv('t6')]),
    rl('R4', [tv('t9', '企业地址'), tv('t10'), tv('tdt_1')]),
    rl('R5', [tv('t100', '当前位置'), tv('t101', '位置获取中')]),
    rl('R6', [tv('t11', '接待人员'), et('e1', '请输入接待人员')]),
    rl('R7n', [tv('t12', '困难或需求'), v('EditText', 'e7n', None, extra='android:focusable="false" android:hint="请选择"')]),
    rl('R7', [tv('t13', '服务事项'), et('e2', '请输入服务事项')]),
    v(NG, 'gridView', extra='android:numColumns="4"'),
    btn('save', '提交'),
], scroll=True))

write('qd_qylist', ll([
    header('bt', '选择企业'),
    ll([v('EditText', 'editText1', None, '0dp', extra='android:layout_weight="1" android:hint="企业名称"'), btn('load', '搜索')], orient='horizontal'),
    tv('zs'),
    LIST(),
]).replace('android:layout_height="wrap_content"', 'android:layout_height="match_parent"', 1))

write('qd_qy_item', v('RelativeLayout', 'R1', kids=[ll([img('im1', src='@mipmap/qy'), ll([tv('titleItem'), tv('text2_1'), tv('text2_2'), tv('text03')])], orient='horizontal')]).replace('<RelativeLayout', '<RelativeLayout '+A, 1))

write('tp', ll([header('bt', '头像'), v('ImageView', 'i1', None, h='0dp', extra='android:layout_weight="1" android:contentDescription="i1"'), img('i2', '1dp')]).replace('android:layout_height="wrap_content"', 'android:layout_height="match_parent"', 1))

write('zsxditem3', ll([tv('text1'), img('im1'), ll([tv('xm'), tv('dq')], extra=''), v(RB, 'pj', w='wrap_content'), tv('pj2')], orient='horizontal'))

stats=[('dqpm','当前排名'),('dmbf','调度项目'),('zqd','挂钩企业'),('kslyhf','协调项目'),('cccs','打卡次数'),('dhbf','出勤天数'),('zbfcs','其他项目'),('wlbf','城市项目'),('zbfxms','走访项目'),('qtbf','其他')]
write('zsxd_xq', root([
    header('title', ''),
    ll([img('imageView2', '64dp'), ll([tv('xm'), tv('dq'), v(RB, 'pj', w='wrap_content'), tv('pj2')])], 'all', 'horizontal'),
    ll([ll([tv(None if False else 'l_'+k, t), tv(k)], 'R%d' % (i+1), 'horizontal') for i,(k,t) in enumerate(stats)]),
    ll([img('mian_imagepic1', '40dp'), img('mian_imagepic2', '40dp'), img('mian_imagepic3', '40dp'), img('imageView1', '40dp')], orient='horizontal'),
    v(NG, 'gridView', extra='android:numColumns="4"'),
    ll([btn('zsxm', '挂钩企业'), btn('bfjl', '打卡记录')], orient='horizontal'),
], scroll=True))

def podium(n):
    return v('RelativeLayout', 'relativeLayout%d' % n, w='0dp', extra='android:layout_weight="1"', kids=[ll([img('imageView%d' % n), tv('xm%d' % n), tv('bm%d' % n), tv('qd%d' % n), v(RB, 'pj%d' % n, w='wrap_content')])])
write('zsxd_new', ll([
    header('bt', '创城天数', [btn('serch', '搜索', 'android:visibility="gone"')]),
    ll([podium(1), podium(2), podium(3)], orient='horizontal'),
    LIST(),
]).replace('android:layout_height="wrap_content"', 'android:layout_height="match_parent"', 1))

write('mapactivity', ll([header('bt', '位置'), tv('map_point'), tv('map_address')]))
write('qd_video', ll([header('bt', '视频'), v('VideoView', 'video', h='300dp')]))
