#!/usr/bin/env python3
# View binding classes, as Android's build makes them (run by build-android.sh): for each
# com.sydato.<module>.databinding.<Name>Binding the code names that src/main/java does not hold, and the
# bindings of the layouts those include, writes <Name>Binding.java from src/main/res/layout/<name>.xml
# into target/generated-sources/r.
import os, re, xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
N = '@androidx.annotation.NonNull '
V = 'android.view.View'


def jtype(tag):
    if '.' in tag:
        return tag
    return ('android.webkit.' if tag == 'WebView' else 'android.view.'
            if tag in ('View', 'ViewStub', 'SurfaceView', 'TextureView') else 'android.widget.') + tag


def binding(layout):
    return ''.join(w[:1].upper() + w[1:] for w in layout.split('_')) + 'Binding'


def generate(pkg, name, todo):
    layout = re.sub(r'(?<!^)(?=[A-Z])', '_', name[:-7]).lower()
    root = ET.parse('src/main/res/layout/%s.xml' % layout).getroot()
    merge = root.tag == 'merge'
    rtype = V if merge else jtype(root.tag)
    views = {}  # field: (type, id, included binding or None; None for the root)
    for e in root.iter():
        i = e.get(A + 'id', '')
        if not i.startswith('@+id/'):
            continue
        i = i[5:]
        f = re.sub(r'_(\w)', lambda m: m.group(1).upper(), i)
        if e is root:
            views.setdefault(f, (rtype, None, None))
        elif e.tag == 'include':
            b = binding(e.get('layout').split('/')[1])
            todo.append((pkg, b))
            views.setdefault(f, (b, i, b))
        else:
            views.setdefault(f, (jtype(e.tag), i, None))
    fields = sorted(views)
    r = pkg + '.R'
    out = ['package %s.databinding;\n' % pkg,
           'public final class %s implements androidx.viewbinding.ViewBinding {' % name,
           '  %sprivate final %s rootView;' % (N, rtype)]
    out += ['  %spublic final %s %s;' % (N, views[f][0], f) for f in fields]
    out.append('  private %s(%s rootView%s) {\n    this.rootView = rootView;' % (
        name, rtype, ''.join(', %s %s' % (views[f][0], f) for f in fields)))
    out += ['    this.%s = %s;' % (f, f) for f in fields]
    out.append('  }\n  @Override %spublic %s getRoot() { return rootView; }' % (N, rtype))
    if merge:
        out.append('''  %spublic static %s inflate(%sandroid.view.LayoutInflater inflater, %sandroid.view.ViewGroup parent) {
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(%s.layout.%s, parent);
    return bind(parent);
  }''' % (N, name, N, N, r, layout))
    else:
        out.append('''  %spublic static %s inflate(%sandroid.view.LayoutInflater inflater) { return inflate(inflater, null, false); }
  %spublic static %s inflate(%sandroid.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    %s root = inflater.inflate(%s.layout.%s, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }''' % (N, name, N, N, name, N, V, r, layout))
    body = []
    for f in fields:
        t, i, b = views[f]
        if i is None:
            body.append('%s %s = (%s) rootView;' % (t, f, t))
        else:
            v = f + '_' if b else f
            body.append('%s %s = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id = %s.id.%s);'
                        % (V if b else t, v, r, i))
            body.append('if (%s == null) break missingId;' % v)
            if b:
                body.append('%s %s = %s.bind(%s);' % (b, f, b, v))
    body.append('return new %s((%s) rootView%s);' % (name, rtype, ''.join(', ' + f for f in fields)))
    out.append('  %spublic static %s bind(%s%s rootView) {' % (N, name, N, V))
    if any(views[f][1] for f in fields):
        out.append('    int id;\n    missingId: {')
        out += ['      ' + s for s in body]
        out.append('    }\n    String missingId = rootView.getResources().getResourceName(id);\n'
                   '    throw new NullPointerException("Missing required view with ID: ".concat(missingId));')
    else:
        out.append('    if (rootView == null) throw new NullPointerException("rootView");')
        out += ['    ' + s for s in body]
    out.append('  }\n}\n')
    d = 'target/generated-sources/r/%s/databinding' % pkg.replace('.', '/')
    os.makedirs(d, exist_ok=True)
    with open('%s/%s.java' % (d, name), 'w') as o:
        o.write('\n'.join(out))


todo = []
for top in ('src', 'stubs'):
    for d, _, files in os.walk(top):
        for f in files:
            if f.endswith(('.kt', '.java')):
                with open(os.path.join(d, f)) as s:
                    todo += re.findall(r'\b(com\.sydato\.\w+)\.databinding\.(\w+Binding)\b', s.read())
done = set()
while todo:
    pkg, name = todo.pop()
    if (pkg, name) in done or os.path.exists('src/main/java/%s/databinding/%s.java' % (pkg.replace('.', '/'), name)):
        continue
    done.add((pkg, name))
    generate(pkg, name, todo)
